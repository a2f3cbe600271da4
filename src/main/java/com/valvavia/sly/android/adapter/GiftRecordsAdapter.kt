/*
 * Binds a user's gift record rows: title, time and "name X count" text, then sets visibility by
 * gift_type. Type 3 rows show the red-packet detail instead of the gift text. Every other type
 * hides the detail and rebate marker.
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.UserGiftBean

class GiftRecordsAdapter(layoutResId: Int, data: MutableList<UserGiftBean.DataBean>?) : StBaseAdapter<UserGiftBean.DataBean, BaseViewHolder>(layoutResId, data){

    override fun convert(holder: BaseViewHolder, item: UserGiftBean.DataBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, item.created_at)
        holder.setText(R.id.tv_gift_desc, item.gift_name+"X"+item.gift_num)

        if (item.gift_type == 3){
            holder.setGone(R.id.tv_red_packets_detail, false)
            holder.setGone(R.id.tv_gift_desc, true)

            // The rebate marker shows only for status 3. A null related hides it, since null never
            // equals 3.
            if(item.related?.status == 3){
                holder.setGone(R.id.tv_rebate, false)
            }else{
                holder.setGone(R.id.tv_rebate, true)
            }
        }else{
            holder.setGone(R.id.tv_red_packets_detail, true)
            holder.setGone(R.id.tv_rebate, true)
            holder.setGone(R.id.tv_gift_desc, false)
        }
    }
}
