package com.valvavia.sly.android.activity.community

import android.graphics.Bitmap
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size

/**
 * Same steps as the low variant, but passes 80 instead of 100 and adds the size step with 700 *
 * 1024L = 716,800.
 */
internal object CommentReplyCompressHigh: (Compression) -> Unit {
    override fun invoke(it: Compression) {
        it.resolution(1280, 720)
        it.quality(80)
        it.format(Bitmap.CompressFormat.JPEG)
        // 700 * 1024L is 716,800. The L keeps the product a Long.
        it.size(700 * 1024L)
    }
}
