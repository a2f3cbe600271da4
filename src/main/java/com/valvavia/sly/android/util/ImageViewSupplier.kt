package com.valvavia.sly.android.util

import android.widget.ImageView
import og.f_2

/**
 * 任意位置都返回构造时传入的ImageView
 */
class ImageViewSupplier(private val imageView: ImageView) : f_2{
    override fun a(position: Int): ImageView {
        return imageView
    }
}
