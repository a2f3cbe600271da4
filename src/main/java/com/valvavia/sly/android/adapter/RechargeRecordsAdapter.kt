/*
 * Binds one kind of record per adapter instance into a card of label and value rows, chosen by the
 * tagId fixed at construction. Labels are literal text, and values are read by key from a Gson
 * JsonObject. tagId 0, 1, 2 and 3 each read their own set of keys, and any other tagId leaves the
 * row's views as inflated. Status codes and play time pass through AppUtil helpers before display.
 */
package com.valvavia.sly.android.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.AppUtil

/**
 * tagId is a constructor val, so every row of one adapter instance takes the same branch in
 * convert.
 */
class RechargeRecordsAdapter(layoutResId: Int, data: MutableList<JsonObject>?, val tagId: Int) :
    BaseQuickAdapter<JsonObject, BaseViewHolder>(layoutResId, data),LoadMoreModule {

    /**
     * Each key read below must be present and hold a primitive value. JsonObject.get returns null
     * for a missing key, and the asString, asInt or asLong call on it then throws. A JSON null
     * yields JsonNull, whose getters throw as well.
     */
    override fun convert(holder: BaseViewHolder, item: JsonObject) {

        when (tagId) {
            //充值
            0 -> {

                holder.setText(R.id.item_name_01, "订单号")
                holder.setText(R.id.item_value_01, item.get( "order_no").asString)

                holder.setText(R.id.item_name_02, "支付金额")
                // %s appends the unit to the money string exactly as received, for example "12.50"
                // becomes "12.50元".
                holder.setText(R.id.item_value_02, String.format("%s元", item.get( "money").asString))

                holder.setText(R.id.item_name_03, "充值状态")
                holder.setText(R.id.item_value_03, AppUtil.getPayStatusText(item.get( "status").asInt))
                // Only the status value gets this fixed red color; the other value views keep the
                // layout's color.
                holder.setTextColor(R.id.item_value_03, Color.parseColor("#ff3c3c"))

                holder.setText(R.id.item_name_04, "时间")
                holder.setText(R.id.item_value_04, item.get( "created_at").asString)
            }

            //游戏
            1 -> {

                holder.setText(R.id.item_name_01, "订单号")
                holder.setText(R.id.item_value_01, item.get( "consume_no").asString)

                holder.setText(R.id.item_name_02, "详细")
                holder.setText(R.id.item_value_02, item.get( "game_name").asString)

                holder.setText(R.id.item_name_03, "时长")
                holder.setText(
                    R.id.item_value_03,
                    String.format("%s分钟", AppUtil.secondsToMinutes(item.get( "play_time").asLong))
                )

                holder.setText(R.id.item_name_04, "时间")
                holder.setText(R.id.item_value_04, item.get( "start_at").asString)

            }

            //任务
            2 -> {

                holder.setText(R.id.item_name_01, "订单号")
                holder.setText(R.id.item_value_01, item.get( "trade_no").asString)

                holder.setText(R.id.item_name_02, "获取类型")
                holder.setText(R.id.item_value_02, item.get( "type_txt").asString)

                holder.setText(R.id.item_name_03, "时长")
                // Unlike the game branch, play_time is formatted as read, with no conversion: a
                // value of 30 prints as 30 with the unit appended.
                holder.setText(R.id.item_value_03, String.format("%s分钟", item.get( "play_time").asLong))

                holder.setText(R.id.item_name_04, "状态")
                holder.setText(R.id.item_value_04, AppUtil.getTaskStatusText(item.get( "status").asInt))
                holder.setTextColor(R.id.item_value_04, Color.parseColor("#ff3c3c"))

                holder.setText(R.id.item_name_05, "时间")
                holder.setText(R.id.item_value_05, item.get( "created_at").asString)

                // Only this branch shows the fifth row and its divider. The other branches never
                // touch these views, so they keep whatever visibility the layout gives them.
                holder.setGone(R.id.item_ll_05, false)
                holder.setGone(R.id.item_line_04, false)
            }

            //兑换
            3 -> {
                holder.setText(R.id.item_name_01, "订单号")
                holder.setText(R.id.item_value_01, item.get( "trade_no").asString)

                holder.setText(R.id.item_name_02, "商品")
                holder.setText(R.id.item_value_02, item.get( "goods_title").asString)

                holder.setText(R.id.item_name_03, "爱游币消耗")
                // cost_balance is read as a string and gets the unit text appended, with no
                // numeric formatting.
                holder.setText(R.id.item_value_03, String.format("%s爱游币", item.get( "cost_balance").asString))

                holder.setText(R.id.item_name_04, "时间")
                holder.setText(R.id.item_value_04, item.get( "created_at").asString)


            }
        }
    }


}
