package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.util.BannerUtils

/**
 * The pages of the home banners: each shows the section's image. Type 0 (the top banner over its
 * background) fills the page; type 1 (the banners in the list) crops to the page with round corners.
 */
class TopBannerAdapter(banners: List<SectionImageBean.SectionBean>, private val type: Int = 0) :
    BannerImageAdapter<SectionImageBean.SectionBean>(banners) {

    override fun onBindView(holder: BannerImageHolder, data: SectionImageBean.SectionBean, position: Int, size: Int) {
        holder.imageView.scaleType = if (type == 1) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_XY
        if (type == 1) BannerUtils.setBannerRound(holder.imageView, SizeUtils.dp2px(8f).toFloat())
        GlideImageLoader.getInstance().loadImage(holder.itemView.context, data.image, holder.imageView, R.mipmap.place_holder)
    }
}
