/*
 * Binds recently played items in a list with load-more support: a background image, name, corner
 * flag, not-supported label and member-type icon. Every one of these views is set on every bind,
 * either to a value or to visible or gone. Because of that, a reused holder never keeps the
 * previous item's flag, label or icon.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RecentPlayBean
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * The cast is to the type the parameter already has, so the list is passed to the base adapter as
 * it is.
 */
class RecentIndexAdapter(id: Int, dataBens: MutableList<RecentPlayBean.DataBean>?) : BaseQuickAdapter<RecentPlayBean.DataBean,
        BaseViewHolder>(id, dataBens as MutableList<RecentPlayBean.DataBean>?), LoadMoreModule {
    /**
     * The status 2 "down" flag takes priority over the favourite flag. The not-supported label is
     * only shown for status 10.
     */
    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RecentPlayBean.DataBean) {
        GlideImageLoader.instance.loadImage(
            context,
            dataBean.image,
            baseViewHolder.getView<ImageView>(R.id.recent_bg_img)
        )

        baseViewHolder.setText(R.id.recent_name, dataBean.name)
        // Examples: status 2 with favorite true shows the down icon and hides the label. Status 10
        // with favorite true shows the like icon and the label. Status 10 with favorite false
        // hides the flag but shows the label.
        if (dataBean.status == 2) {
            baseViewHolder.getView<ImageView>(R.id.recent_flag).visibility = View.VISIBLE
            baseViewHolder.getView<ImageView>(R.id.recent_flag)
                .setImageResource(R.mipmap.index_recent_play_down)
            baseViewHolder.getView<TextView>(R.id.not_support_device_tv).visibility = View.GONE
        } else {
            if (dataBean.favorite) {
                baseViewHolder.getView<ImageView>(R.id.recent_flag).visibility = View.VISIBLE
                baseViewHolder.getView<ImageView>(R.id.recent_flag)
                    .setImageResource(R.mipmap.index_recent_play_like)
            } else {
                baseViewHolder.getView<ImageView>(R.id.recent_flag).visibility = View.GONE
            }
            if (dataBean.status == 10) {
                baseViewHolder.getView<TextView>(R.id.not_support_device_tv).visibility =
                    View.VISIBLE
            } else {
                baseViewHolder.getView<TextView>(R.id.not_support_device_tv).visibility = View.GONE
            }
        }
        // This view id comes from the com.synenix.cloudgame R class, not this app's. "hvip" and
        // "vvip" share one icon. Any other member_type, including null, hides the icon.
        val memberTypeIcon = baseViewHolder.getView<ImageView>(com.synenix.cloudgame.R.id.member_type_icon)
        // when compares the strings by exact, case-sensitive equality, so a value such as "VIP"
        // falls into the hiding branch.
        when (dataBean.member_type) {
            "vip" -> {
                memberTypeIcon.visibility = View.VISIBLE
                memberTypeIcon.setImageResource(R.drawable.icon_vip_54)
            }
            "hvip", "vvip" -> {
                memberTypeIcon.visibility = View.VISIBLE
                memberTypeIcon.setImageResource(R.drawable.icon_vvip_54)
            }
            else -> {
                memberTypeIcon.visibility = View.GONE
            }
        }
    }
}
