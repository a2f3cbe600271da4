/*
 * Binds recently played items with load-more support: the logo, the name, an optional dimming with
 * a status label, and a start margin on the first row only. Availability is checked first, and
 * status matters only for available items. The image alpha, the label visibility and the margin
 * are assigned in every branch. As a result, a recycled holder never carries over the previous
 * item's dimming, label or margin.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RecentPlayBean
import com.valvavia.sly.android.common.GlideImageLoader

class RecentPlayAdapter(id: Int, dataBens: MutableList<RecentPlayBean.DataBean>?) : BaseQuickAdapter<RecentPlayBean.DataBean,
        BaseViewHolder>(id, dataBens as MutableList<RecentPlayBean.DataBean>?), LoadMoreModule {
    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RecentPlayBean.DataBean) {
        GlideImageLoader.instance.loadImage(context, dataBean.logo, baseViewHolder.getView<ImageView>(R.id.item_img))
        baseViewHolder.setText(R.id.item_name, dataBean.name)

        // There are three cases. Available with status 18 dims the image to 0.5 and shows one
        // label. Available with any other status restores alpha 1.0 and hides the label.
        // Unavailable dims to 0.5 and shows a different label, whatever the status.
        if (dataBean.available) {
            if (dataBean.status == 18) {
                baseViewHolder.getView<RoundedImageView>(R.id.item_img)
                    .alpha = 0.5f
                baseViewHolder.getView<TextView>(R.id.item_status).visibility = View.VISIBLE
                baseViewHolder.getView<TextView>(R.id.item_status).text =
                    "\u4e0d\u652f\u6301\u4f53\u9a8c"
            } else {
                baseViewHolder.getView<RoundedImageView>(R.id.item_img)
                    .alpha = 1.0f
                baseViewHolder.getView<TextView>(R.id.item_status).visibility = View.GONE
            }
        } else {
            baseViewHolder.getView<RoundedImageView>(R.id.item_img).alpha = 0.5f
            baseViewHolder.getView<TextView>(R.id.item_status).visibility = View.VISIBLE
            baseViewHolder.getView<TextView>(R.id.item_status).text = "\u5df2\u4e0b\u67b6"
        }

        // only the first item gets a start margin
        val lp =
            baseViewHolder.getView<LinearLayout>(R.id.ll_item).layoutParams as RecyclerView.LayoutParams
        // The first position gets a start margin of SizeUtils.dp2px(16f). Every other row resets it to 0,
        // so a reused holder does not keep the margin.
        if (baseViewHolder.bindingAdapterPosition == 0) lp.marginStart =
            SizeUtils.dp2px(16f)
        else lp.marginStart = 0
    }
}
