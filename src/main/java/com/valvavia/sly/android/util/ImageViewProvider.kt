package com.valvavia.sly.android.util

import android.widget.ImageView

/**
 * Gives the ImageView that stands for the item at a position (ImageViewSupplier implements it).
 */
interface ImageViewProvider {
    fun imageViewAt(position: Int): ImageView
}
