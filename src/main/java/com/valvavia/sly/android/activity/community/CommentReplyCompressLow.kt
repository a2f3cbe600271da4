package com.valvavia.sly.android.activity.community

import android.graphics.Bitmap
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution

/**
 * Differs from the high variant only in passing 100 instead of 80 and having no size step.
 */
internal object CommentReplyCompressLow: (Compression) -> Unit {
    override fun invoke(it: Compression) {
        it.resolution(1280, 720)
        it.quality(100)
        it.format(Bitmap.CompressFormat.JPEG)
    }
}
