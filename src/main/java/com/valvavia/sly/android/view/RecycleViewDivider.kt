package com.valvavia.sly.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A solid divider between list items: HORIZONTAL draws a line of [dividerHeight] under each row, VERTICAL a line of
 * that width right of each column. [margin] insets the line at both ends.
 */
class RecycleViewDivider(
    context: Context?,
    private val orientation: Int,
    private val dividerHeight: Int,
    dividerColor: Int
) : RecyclerView.ItemDecoration() {

    var margin: Int = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dividerColor
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerHeight)
        } else {
            outRect.set(0, 0, dividerHeight, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                val top = child.bottom + params.bottomMargin
                c.drawRect((parent.paddingLeft + margin).toFloat(), top.toFloat(),
                    (parent.width - parent.paddingRight - margin).toFloat(), (top + dividerHeight).toFloat(), paint)
            } else {
                val left = child.right + params.rightMargin
                c.drawRect(left.toFloat(), (parent.paddingTop + margin).toFloat(),
                    (left + dividerHeight).toFloat(), (parent.height - parent.paddingBottom - margin).toFloat(), paint)
            }
        }
    }
}
