package com.valvavia.sly.android.adapter.room

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.youth.banner.adapter.BannerAdapter

/**
 * The ad banner of a section (rooms, search, game detail, community): one section image per page,
 * filling the page. Clicks go to the banner's OnBannerListener.
 */
class RoomAdsBannerAdapter(images: List<SectionImageBean.SectionBean>) :
    BannerAdapter<SectionImageBean.SectionBean, RoomAdsBannerAdapter.AdHolder>(images) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): AdHolder {
        val imageView = ImageView(parent.context)
        // ViewPager2 needs match_parent pages.
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return AdHolder(imageView)
    }

    override fun onBindView(holder: AdHolder, data: SectionImageBean.SectionBean, position: Int, size: Int) {
        GlideImageLoader.getInstance().loadImage(holder.itemView.context, data.image, holder.imageView, R.mipmap.place_holder)
    }

    class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view as ImageView
    }
}
