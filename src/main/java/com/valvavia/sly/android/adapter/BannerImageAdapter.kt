/*
 * Supplies banner pages from a list of integer resource ids: onCreateHolder builds a bare
 * full-size ImageView for each page, and onBindView hands that page's id to GlideImageLoader to
 * draw into it.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.common.GlideImageLoader
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(imageResList: List<Int>) :
    BannerAdapter<Int, BannerImageAdapter.ImageHolder>(imageResList) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context)
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: Int, position: Int, size: Int) {
        holder.imageView.let { it ->
            GlideImageLoader.getInstance().loadResource(
                holder.itemView.context,
                data,
                it
            )
        }
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast only holds because onCreateHolder passes a plain ImageView as the whole item
         * view; wrapping it in a layout would make this throw.
         */
        var imageView: ImageView = view as ImageView
    }
}
