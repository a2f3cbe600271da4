// Stand-in for the cloud-game stream SDK's image loader holder: loads a key image (URL or asset Uri)
// as a bitmap with Glide.
package com.valvavia.sly.android.sdk.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object ImageLoaderHelp {
    fun interface BitmapListener {
        fun onBitmap(bitmap: Bitmap)
    }

    class ImageLoader {
        fun downloadImage(context: Context, target: Any?, listener: BitmapListener) {
            Glide.with(context).asBitmap().load(target).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = listener.onBitmap(resource)
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    val imageLoader = ImageLoader()
}
