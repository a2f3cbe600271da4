/*
 * setTags replaces all children with one styled TextView per tag. Each label passes its taps to
 * whatever listener is set when the tap happens. onMeasure and onLayout run the same left-to-right
 * walk, which wraps to a new row when a label would pass the inner width, so any change to the
 * wrapping rule must be made in both.
 */
package com.valvavia.sly.android.view.tagview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import kotlin.math.max

/**
 * Labels laid out left to right, wrapping to a new line when a row is full; a tapped label goes to
 * the OnTagClickListener.
 */
class TagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    fun interface OnTagClickListener {
        fun onTagClick(view: TagView, tag: Tag)
    }

    private var tagClickListener: OnTagClickListener? = null
    /**
     * Used both between labels in a row and between rows, in pixels for the display density at
     * construction.
     */
    private val spacing = dp(8f)

    fun setOnTagClickListener(listener: OnTagClickListener?) {
        tagClickListener = listener
    }

    fun setTags(tags: List<Tag>?) {
        removeAllViews()
        tags?.forEach { tag ->
            addView(TextView(context).apply {
                text = tag.title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setTextColor(if (tag.isChecked) Color.parseColor("#333333") else Color.parseColor("#999999"))
                setPadding(dp(12f), dp(5f), dp(12f), dp(5f))
                background = GradientDrawable().apply {
                    cornerRadius = dp(14f).toFloat()
                    setColor(Color.parseColor("#F2F2F2"))
                }
                setOnClickListener { tagClickListener?.onTagClick(this@TagView, tag) }
            })
        }
    }

    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The x > 0 test keeps a label wider than the row on a row of its own instead of
            // wrapping before it. x already includes the gap after the previous label: with a
            // 300px row, 8px spacing and 120px labels, the second label sits at 128 and the third
            // wraps because 256 + 120 > 300.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            x += child.measuredWidth + spacing
            rowHeight = max(rowHeight, child.measuredHeight)
        }
        // The width is always the spec's size. The height adds the last row, which the loop never
        // folded into y, and no trailing spacing, so an empty view is just its padding.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + spacing
            rowHeight = max(rowHeight, child.measuredHeight)
        }
    }
}
