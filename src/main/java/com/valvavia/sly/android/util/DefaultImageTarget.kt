/*
 * Takes a bitmap loaded by Glide and resizes the target ImageView to suit the bitmap's
 * orientation. It then loads the same path into that view again, with the community default
 * drawable as placeholder. The bitmap itself is never set on the view. The second load is posted
 * so it runs after the current message, once the new layout size has been applied.
 */
package com.valvavia.sly.android.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
class DefaultImageTarget(private val view: ImageView, private val context: Context, private val path: String) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Codes passed to adjustImageViewSize are 0 for wider than tall, 1 for taller than wide
        // and 2 for square; for example 800x600 gives 0.
        if (resource.width > resource.height) {
            //横图
            AppUtil.adjustImageViewSize(view, 0)
        } else if (resource.width < resource.height) {
            //竖图
            AppUtil.adjustImageViewSize(view, 1)
        } else {
            //方图
            AppUtil.adjustImageViewSize(view, 2)
        }
        view.post {
            setDefaultImage(view, context, path)
        }
    }

    /**
     * Nothing to release, since this target never keeps the bitmap it receives.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}

    companion object{
        fun setDefaultImage(imageView: ImageView, context: Context, path: String) {
            imageView.setImageResource(R.drawable.ic_community_default_v2)
            GlideImageLoader.getInstance().displayWithRes(context, path, imageView, R.drawable.ic_community_default_v2)
        }
    }
}
