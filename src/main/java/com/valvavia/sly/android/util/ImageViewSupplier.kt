/*
 * Adapts a single ImageView to the ImageViewProvider interface for callers that look views up by
 * index; the position is ignored.
 */
package com.valvavia.sly.android.util

import android.widget.ImageView

/**
 * 任意位置都返回构造时传入的ImageView
 */
class ImageViewSupplier(private val imageView: ImageView) : ImageViewProvider{
    override fun imageViewAt(position: Int): ImageView {
        return imageView
    }
}
