/*
 * Watches touches passing to its children without consuming them, and decides whether the gesture
 * runs along the configured axis. Once it does, the layout asks its parent not to intercept, so an
 * enclosing scroller cannot take over the drag. DOWN records the start point and clears the
 * decision, and MOVE makes the decision and reports it. UP and CANCEL release the parent again.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.valvavia.sly.android.R
import kotlin.math.abs

class FixDragLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    val VERTICAL = 1

    val HORIZONTAL = 0

    // 是否已判定为沿拖动方向滑动
    private var dragging = false

    // 容器的拖动方向，Horizontal：水平方向，Vertical：垂直方向
    private var orientation = VERTICAL

    // 起始点
    private var downX = 0f
    private var downY = 0f

     private val touchSlop: Int

    init {
        val conf = ViewConfiguration.get(context)
        touchSlop = conf.scaledTouchSlop

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FixDragLayout)
            // Reads the first attribute of the FixDragLayout styleable. Without attrs, or without
            // that attribute, the layout stays VERTICAL.
            orientation = typedArray.getInt(0, VERTICAL)
            typedArray.recycle()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once set, dragging stays true until the next DOWN, UP or CANCEL. A vertical
                // example with touchSlop 16: dx 5 and dy 20 sets dragging, while dy 12 does not.
                if (!dragging) {
                    val xDistance = abs(ev.x - downX)
                    val yDistance = abs(ev.y - downY)
                    if (orientation == HORIZONTAL) {
                        dragging =
                            xDistance > touchSlop && xDistance > yDistance
                    } else if (orientation == VERTICAL) {
                        dragging =
                            yDistance > touchSlop && yDistance > xDistance
                    }
                }

                // 如果为true，父容器不会拦截此次滑动
                parent.requestDisallowInterceptTouchEvent(dragging)
            }
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
                parent.requestDisallowInterceptTouchEvent(false)
            }

        }
        // Defers to FrameLayout, so the decision above only steers the parent, and child delivery
        // is left to FrameLayout.
        return super.onInterceptTouchEvent(ev)
    }
}
