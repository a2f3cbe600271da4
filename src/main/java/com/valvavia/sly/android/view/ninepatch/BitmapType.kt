package com.valvavia.sly.android.view.ninepatch

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable

/** Turns a decoded bitmap into a drawable: a compiled chunk or a raw .9 border gives a NinePatchDrawable. */
object BitmapType {
    /** [padding] receives the nine-patch padding; [srcName] names the NinePatch. */
    @JvmStatic
    fun getNinePatchDrawable(resources: Resources, bitmap: Bitmap, srcName: String?, padding: Rect): Drawable {
        val compiled = bitmap.ninePatchChunk
        if (compiled != null && NinePatch.isNinePatchChunk(compiled)) {
            return NinePatchDrawable(resources, bitmap, compiled, padding, srcName)
        }
        if (!NinePatchChunk.isRawNinePatchBitmap(bitmap)) return BitmapDrawable(resources, bitmap)
        val content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.width - 2, bitmap.height - 2)
        padding.set(NinePatchChunk.padding(bitmap))
        return NinePatchDrawable(resources, content, NinePatchChunk.createChunk(bitmap, padding), padding, srcName)
    }
}
