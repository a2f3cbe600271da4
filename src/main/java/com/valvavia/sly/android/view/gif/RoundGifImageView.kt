/*
 * Clips a GifImageView's drawing to a rounded rectangle whose corner radius is read once from the
 * view's XML attributes at construction and reused on every draw. It also caches views found by
 * id, so repeated lookups skip findViewById.
 */
package com.valvavia.sly.android.view.gif

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.valvavia.sly.android.R
import pl.droidsonroids.gif.GifImageView

class RoundGifImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
        GifImageView(context, attrs, defStyleAttr) {

    private var radius: Int = 0

    init {
        if (null != attrs) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundGifImageView)
            // Reads the first attribute of the RoundGifImageView styleable in pixels; if it is
            // absent the radius becomes -1, and with no attrs it stays 0.
            radius = typedArray.getDimensionPixelSize(0, -1)
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val path = Path() // path是通过左上，右上，右下，左下的顺时针的4个点的坐标来绘制的矩形
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
        // Clipping before super.onDraw cuts the frame the parent draws to the rounded shape.
        canvas?.clipPath(path)
        super.onDraw(canvas)
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearCachedViews() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (null == view) {
            view = findViewById(id)
            if (null != view) {
                viewCache[id] = view
            }
        }
        return view
    }
}
