package com.valvavia.sly.android.view.ninepatch

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Reads the 1px black border of a raw (uncompiled) .9.png and builds the chunk NinePatch needs. */
object NinePatchChunk {
    private const val NO_COLOR = 0x00000001

    private fun isBorder(pixel: Int) = pixel == Color.BLACK
    private fun isClear(pixel: Int) = Color.alpha(pixel) == 0

    /** True when the bitmap still has a raw nine-patch border: clear corners, only black or clear pixels on the edges, and stretch marks on top and left. */
    @JvmStatic
    fun isRawNinePatchBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap == null || bitmap.width < 3 || bitmap.height < 3) return false
        val w = bitmap.width
        val h = bitmap.height
        if (!isClear(bitmap.getPixel(0, 0)) || !isClear(bitmap.getPixel(w - 1, 0)) ||
            !isClear(bitmap.getPixel(0, h - 1)) || !isClear(bitmap.getPixel(w - 1, h - 1))) return false
        for (x in 1 until w - 1) {
            val top = bitmap.getPixel(x, 0)
            val bottom = bitmap.getPixel(x, h - 1)
            if (!(isBorder(top) || isClear(top)) || !(isBorder(bottom) || isClear(bottom))) return false
        }
        for (y in 1 until h - 1) {
            val left = bitmap.getPixel(0, y)
            val right = bitmap.getPixel(w - 1, y)
            if (!(isBorder(left) || isClear(left)) || !(isBorder(right) || isClear(right))) return false
        }
        return marks(bitmap, true, 0).isNotEmpty() && marks(bitmap, false, 0).isNotEmpty()
    }

    /** Runs of black pixels along the top/bottom row (horizontal) or left/right column, as [start, end) in content coordinates. */
    private fun marks(bitmap: Bitmap, horizontal: Boolean, line: Int): List<Pair<Int, Int>> {
        val length = (if (horizontal) bitmap.width else bitmap.height) - 2
        val result = mutableListOf<Pair<Int, Int>>()
        var start = -1
        for (i in 0 until length) {
            val pixel = if (horizontal) bitmap.getPixel(i + 1, line) else bitmap.getPixel(line, i + 1)
            if (isBorder(pixel)) {
                if (start < 0) start = i
            } else if (start >= 0) {
                result.add(start to i); start = -1
            }
        }
        if (start >= 0) result.add(start to length)
        return result
    }

    /** Padding from the bottom/right content marks (the whole content when there are none). */
    fun padding(bitmap: Bitmap): Rect {
        val w = bitmap.width - 2
        val h = bitmap.height - 2
        val x = marks(bitmap, true, bitmap.height - 1)
        val y = marks(bitmap, false, bitmap.width - 1)
        return Rect(x.firstOrNull()?.first ?: 0, y.firstOrNull()?.first ?: 0,
            w - (x.lastOrNull()?.second ?: w), h - (y.lastOrNull()?.second ?: h))
    }

    /** Serialized Res_png_9patch chunk built from the raw border of [bitmap]. */
    fun createChunk(bitmap: Bitmap, padding: Rect): ByteArray {
        val xDivs = marks(bitmap, true, 0).flatMap { listOf(it.first, it.second) }
        val yDivs = marks(bitmap, false, 0).flatMap { listOf(it.first, it.second) }
        val colors = (xDivs.size + 1) * (yDivs.size + 1)
        val buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size + yDivs.size + colors)).order(ByteOrder.nativeOrder())
        buffer.put(1.toByte()).put(xDivs.size.toByte()).put(yDivs.size.toByte()).put(colors.toByte())
        buffer.putInt(0).putInt(0)
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom)
        buffer.putInt(0)
        xDivs.forEach { buffer.putInt(it) }
        yDivs.forEach { buffer.putInt(it) }
        repeat(colors) { buffer.putInt(NO_COLOR) }
        return buffer.array()
    }
}
