/*
 * Binds one subscription package per row and builds the end-date label only when expired_at has
 * text. The arrow cell is filled in code with a fixed ">".
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SubscriptionInfoBean

/** The user's subscription packages: name and end date; a tap opens the package's page. */
class SubscriptionAdapter(layoutResId: Int, data: MutableList<SubscriptionInfoBean.DataBean>?) :
    StBaseAdapter<SubscriptionInfoBean.DataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SubscriptionInfoBean.DataBean) {
        holder.setText(R.id.subscription_name, item.name ?: "")
        // A null or empty expired_at leaves the label blank rather than showing 到期 on its own.
        holder.setText(R.id.subscription_expire, if (item.expired_at.isNullOrEmpty()) "" else "到期 ${item.expired_at}")
        holder.setText(R.id.subscription_arrow, ">")
    }
}
