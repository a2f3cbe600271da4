/*
 * Lays out a row horizontally, stretches the first child to the row's full width and places the
 * other children past its right edge, then slides them into view by scrolling the whole layout.
 * onInterceptTouchEvent decides when a horizontal drag begins, onTouchEvent moves scrollX within
 * 0..menuWidth, and release snaps fully open or closed; downX, lastX and dragging are shared by
 * both handlers.
 */
package com.valvavia.sly.android.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * A list row whose first child fills the width and whose other children (the menu buttons) are
 * revealed by swiping the row left; released past half the menu it stays open, else it closes.
 */
class SwipeMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var lastX = 0f
    private var dragging = false

    init {
        orientation = HORIZONTAL
    }

    /**
     * Sum of the measured widths of every child after the first; with only one child it is 0, so
     * the row cannot scroll. Two buttons of 80 and 120 px give 200.
     */
    private val menuWidth: Int
        get() = (1 until childCount).sumOf { getChildAt(it).measuredWidth }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val content = getChildAt(0) ?: return
        // Remeasures the content child at exactly the row's own size, so it fills the width even
        // though the menu children also took space in the LinearLayout pass.
        content.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Places children side by side from x 0, ignoring padding, so the menu starts off
            // screen at the content's right edge.
            child.layout(left, 0, left + child.measuredWidth, child.measuredHeight)
            left += child.measuredWidth
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; lastX = ev.x; dragging = false }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Moving left raises scrollX. With scrollX 50, lastX 300 and x 280 the result is
                // 70, clamped to 0..menuWidth.
                val x = (scrollX + (lastX - ev.x)).toInt().coerceIn(0, menuWidth)
                scrollTo(x, 0)
                lastX = ev.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // With menuWidth 200, scrollX 101 opens to 200 and scrollX 100 closes to 0.
                scrollTo(if (scrollX > menuWidth / 2) menuWidth else 0, 0)
                dragging = false
            }
        }
        return true
    }

    /** Closes the menu at once, without animation. */
    fun quickClose() {
        scrollTo(0, 0)
    }
}
