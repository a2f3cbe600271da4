/*
 * Binds one play record: record number, start time, game name, and play time formatted by
 * AppUtil.formatDurationMinutes. The cost display is chosen by is_free(). Free records show a
 * single label. Otherwise four cost views, one for each cost type from 1 to 4, start hidden and
 * are revealed for each type present in item.cost. A final pass then adds "+" prefixes depending
 * on which views are visible.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.PlayRecordBean
import com.valvavia.sly.android.util.AppUtil

class GamePlayRecordsAdapter(layoutResId: Int, data: MutableList<PlayRecordBean.DataBean>?) :
    BaseQuickAdapter<PlayRecordBean.DataBean, BaseViewHolder>(layoutResId,data),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PlayRecordBean.DataBean) {
        holder.setText(R.id.item_value_01,"记录编号："+item.consume_no)
        holder.setText(R.id.item_value_04,item.start_at)
        holder.setText(R.id.item_value_03,item.game_name)
        holder.setText(R.id.item_value_05,AppUtil.formatDurationMinutes(item.play_time))

        // item_value_02 is gone when game_available is true and shown otherwise.
        holder.setGone(R.id.item_value_02,item.game_available)
        // All four cost views are reset to gone before the branch, because the holder may carry
        // visibility from a previous record; free records leave them hidden.
        holder.setGone(R.id.item_value_06,true)
        holder.setGone(R.id.item_value_07,true)
        holder.setGone(R.id.item_value_08,true)
        holder.setGone(R.id.item_value_09,true)

        if (item.is_free()){
            holder.setText(R.id.item_game_cost, "已享任意畅玩")
        }else{
            holder.setText(R.id.item_game_cost, "游戏消耗：")

            item.cost?.forEach {
                // Types other than 1 to 4 are ignored, and a repeated type overwrites the same
                // view with the later text.
                when(it.type){
                    1 -> {
                        holder.setGone(R.id.item_value_06,false)
                        holder.setText(R.id.item_value_06,it.text)
                    }
                    2 -> {
                        holder.setGone(R.id.item_value_07,false)
                        holder.setText(R.id.item_value_07,it.text)
                    }
                    3 -> {
                        holder.setGone(R.id.item_value_08,false)
                        holder.setText(R.id.item_value_08,it.text)
                    }
                    4 -> {
                        holder.setGone(R.id.item_value_09,false)
                        holder.setText(R.id.item_value_09,it.text)
                    }
                }
            }
            val itemValue6 = holder.getView<TextView>(R.id.item_value_06)
            val itemValue7 = holder.getView<TextView>(R.id.item_value_07)
            val itemValue8 = holder.getView<TextView>(R.id.item_value_08)
            val itemValue9 = holder.getView<TextView>(R.id.item_value_09)
            // Only the first matching branch runs. Example: costs of type 1 and 3 show views 6 and
            // 8 while view 9 stays hidden, so the second branch prefixes views 7 and 8. The row
            // reads "A +C", with view 7 still hidden.
            when {
                itemValue9.visibility == View.VISIBLE -> {
                    itemValue6.text = "+${itemValue6.text}"
                    itemValue7.text = "+${itemValue7.text}"
                    itemValue8.text = "+${itemValue8.text}"
                }
                itemValue6.visibility == View.VISIBLE -> {
                    itemValue7.text = "+${itemValue7.text}"
                    itemValue8.text = "+${itemValue8.text}"
                }
                itemValue7.visibility == View.VISIBLE -> {
                    itemValue8.text = "+${itemValue8.text}"
                }
            }
        }
    }
}
