/*
 * Compresses an image to JPEG under a byte cap and hands back the new file's path through a shared
 * holder.
 */
package com.valvavia.sly.android.activity

import android.graphics.Bitmap
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.size
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

suspend fun compressImageUrl(activity: WebViewActivity, file: File, imageUrl: Ref.ObjectRef<String>) {
    val compressFile: File = Compressor.compress(activity, file) {
        format(Bitmap.CompressFormat.JPEG)
        size((1 * 1024 * 1024).toLong()) // 1MB
    }
    // This is written only after compression finishes, so the holder keeps its old value if
    // compression throws.
    imageUrl.element = compressFile.absolutePath
}
