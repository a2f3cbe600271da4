/*
 * Turns a list of image URLs into banner pages. Each page is a single ImageView made in code and
 * wrapped in ImageHolder. On bind, GlideImageLoader fills it, with a placeholder until the image
 * arrives.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader
import com.youth.banner.adapter.BannerAdapter

/**
 * The game's big images that turn over on the loading screen while a cloud game starts.
 */
class LoadGameBannerAdapter(imageUrls: List<String>) :
    BannerAdapter<String, LoadGameBannerAdapter.ImageHolder>(imageUrls) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context)
        // ViewPager2 needs match_parent pages.
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // CENTER_CROP fills the whole page and trims what overflows, so pictures of other shapes
        // show no bars.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: String, position: Int, size: Int) {
        GlideImageLoader.getInstance().loadImage(holder.itemView.context, data, holder.imageView, R.mipmap.place_holder)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateHolder only ever passes in an ImageView.
         */
        val imageView: ImageView = view as ImageView
    }
}
