package com.valvavia.sly.android.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads chat faces (GIF, WebP or still pictures) into a view, or hands the picture to a callback
 * for use in a text span.
 */
object GifLoaderUtil {

    fun loadImage(context: Context, url: String?, @DrawableRes placeholder: Int, @DrawableRes error: Int, target: ImageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(target)
    }

    /** Gives the loaded picture, or null when it can't be loaded. */
    fun load(context: Context, url: String?, callback: (Drawable?) -> Unit) {
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
