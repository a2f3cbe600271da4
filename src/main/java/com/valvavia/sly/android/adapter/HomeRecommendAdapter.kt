/*
 * Binds a recommended game to a tile with its image, name, subscription flag and member badge. The
 * image view is resized on every bind using imageRatio.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RecommendBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.ViewSizeHelper

/**
 * app首页推荐游戏 Item Adapter
 */
class HomeRecommendAdapter(layoutResId: Int, data: MutableList<RecommendBean.GamesBean>?) :
    BaseQuickAdapter<RecommendBean.GamesBean, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {

    /**
     * This value is public, so callers can change it. It is passed to ViewSizeHelper.setImageRatio
     * on each bind, so a change affects only rows bound after it.
     */
    var imageRatio = 0.4555f

    override fun convert(helper: BaseViewHolder, dataBean: RecommendBean.GamesBean) {

        GlideImageLoader.getInstance().loadImage(context, dataBean.image, helper.getView(R.id.item_img))

        helper.setText(R.id.item_name, dataBean.name)
        ViewSizeHelper.setImageRatio(helper.getView(R.id.item_img), imageRatio)

        // Both branches set visibility, so a recycled tile never shows a flag left from an earlier
        // game.
        if (dataBean.is_sub) {
            helper.getView<ImageView>(R.id.item_flag).visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.item_flag).visibility = View.GONE
        }

        val vipTypeIv = helper.getView<ImageView>(com.synenix.cloudgame.R.id.member_type_icon)
        // This uses the same mapping as the reservation list: "vip" shows one icon, "hvip" or
        // "vvip" show the other, and any other value hides the badge.
        when (dataBean.member_type) {
            "vip" -> {
                vipTypeIv.visibility = View.VISIBLE
                vipTypeIv.setImageResource(R.drawable.icon_vip_54)
            }
            "hvip", "vvip" -> {
                vipTypeIv.visibility = View.VISIBLE
                vipTypeIv.setImageResource(R.drawable.icon_vvip_54)
            }
            else -> {
                vipTypeIv.visibility = View.GONE
            }
        }

    }
}
