package com.valvavia.sly.android.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An icon that doubles as a cooldown: while [progress] runs from 1 to 99 a dark shadow covers the
 * part of the icon still cooling down. Reaching 100 ends the cooldown and puts progress back to 0,
 * which is when the callers let clicks through again.
 */
class ShadowProgressRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(150, 0, 0, 0) }
    private val bounds = RectF()

    var progress: Int = 0
        set(value) {
            field = if (value >= 100) 0 else value.coerceAtLeast(0)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress in 1..99) {
            bounds.set(0f, 0f, width.toFloat(), height.toFloat())
            val sweep = 360f * (100 - progress) / 100f
            canvas.drawArc(bounds, -90f + 360f - sweep, sweep, true, shadowPaint)
        }
    }
}
