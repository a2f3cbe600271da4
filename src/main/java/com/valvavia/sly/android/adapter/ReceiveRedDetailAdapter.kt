/*
 * Lists the items in a received reward, each with an image and a count label whose format depends
 * on whether the receiving is complete.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.ReceiveRedDetail
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * The incoming list is copied into a mutable list because the base adapter takes a MutableList.
 */
class ReceiveRedDetailAdapter(layoutResId: Int, data: List<ReceiveRedDetail.Detail>?, val receiveComplete: Boolean) : BaseQuickAdapter<ReceiveRedDetail.Detail, BaseViewHolder>(layoutResId, data?.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: ReceiveRedDetail.Detail) {
        GlideImageLoader.instance.display(context, item.image, holder.getView<ImageView>(R.id.item_img))
        // When complete, only the total count is shown with a unit suffix; otherwise progress is
        // shown as received over total, e.g. "2/5".
        if (receiveComplete) {
            holder.setText(R.id.item_name, "${item.cunt}个")
        } else {
            holder.setText(R.id.item_name, "${item.getCunt}/${item.cunt}")
        }
    }
}
