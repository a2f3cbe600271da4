/*
 * Binds rows of items received from a gift exchange: name, expiry text and quantity, a background
 * chosen by item type, a corner flag chosen by card_type and an optional source label. Each
 * conditional view is given its visibility on every branch, so recycled rows never keep another
 * item's flag or label.
 */
package com.valvavia.sly.android.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GiftExchangeBean

class GiftSuccessAdapter(layoutResId: Int, data: MutableList<GiftExchangeBean.Items>?) : BaseQuickAdapter<GiftExchangeBean.Items, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(baseViewHolder: BaseViewHolder, dataBean: GiftExchangeBean.Items) {
        baseViewHolder.setText(R.id.rl_name_gift, dataBean.name)

        baseViewHolder.setText(R.id.rl_messgae_gift, dataBean.expire_txt)
        // A goods_num of 3 shows as x3.
        baseViewHolder.setText(R.id.tv_play_time_gift, "x"+dataBean.goods_num)

        //礼品背景
        if(dataBean.type==2){
            baseViewHolder.setBackgroundResource(R.id.rl_bg_image_gift, R.mipmap.reward_gift_play_time_bg)
        }else if(dataBean.type==3){
            baseViewHolder. setBackgroundResource(R.id.rl_bg_image_gift, R.mipmap.reward_gift_fast_in_bg)
        }else if(dataBean.type==4){
            baseViewHolder.setBackgroundResource(R.id.rl_bg_image_gift, R.mipmap.reward_gift_vip_bg)
        }else if(dataBean.type==5){
            baseViewHolder.setBackgroundResource(R.id.rl_bg_image_gift, R.mipmap.reward_gift_svip_bg)
        }else if(dataBean.type==7){
            baseViewHolder.setBackgroundResource(R.id.rl_bg_image_gift, R.mipmap.reward_gift_tianyi_bg)
        }else if(dataBean.type==8){
            baseViewHolder.setBackgroundResource(R.id.rl_bg_image_gift, R.mipmap.reward_gift_tianyi_bg)
        }else if(dataBean.type==9){
            baseViewHolder.setBackgroundResource(R.id.rl_bg_image_gift, R.mipmap.reward_gift_game_bg)
        }else if(dataBean.type == 11 || dataBean.type == 10){
            baseViewHolder.setBackgroundResource(R.id.rl_bg_image_gift, R.mipmap. reward_gift_pack_bg)
        }else{
            baseViewHolder.setBackgroundResource(R.id.rl_bg_image_gift, R.mipmap.reward_gift_common_bg)
        }

        val tvFlag = baseViewHolder.getView<TextView>(R.id.rl_left_flag)
        // card_type 1 flags a card and 2 flags a gift pack. Any other value hides the flag.
        when(dataBean.card_type){
            1 -> {
                tvFlag.visibility = View.VISIBLE
                tvFlag.text = "卡"
            }
            2 -> {
                tvFlag.visibility = View.VISIBLE
                tvFlag.text = "礼包"
            }
            else -> {
                tvFlag.visibility = View.GONE
            }
        }

        val tvLabel = baseViewHolder.getView<TextView>(R.id.label_name_tv)
        // An empty or null source_type_txt hides the label.
        if (TextUtils.isEmpty(dataBean.source_type_txt)){
            tvLabel.visibility = View.GONE
        }else{
            tvLabel.visibility = View.VISIBLE
            tvLabel.text = dataBean.source_type_txt
        }
    }
}
