/*
 * Binds each order row from its bean. Every missing field becomes an empty label, so a recycled
 * row never keeps the previous order's text.
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.UserOrderBean

/** The user's orders: title, time and amount. */
class OrderRecordsAdapter(layoutResId: Int, data: MutableList<UserOrderBean.DataBean>?) :
    StBaseAdapter<UserOrderBean.DataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: UserOrderBean.DataBean) {
        // The title falls back to the order number, and then to empty text.
        holder.setText(R.id.order_title, item.title ?: item.order_no ?: "")
        holder.setText(R.id.order_time, item.created_at ?: "")
        holder.setText(R.id.order_amount, item.amount ?: "")
    }
}
