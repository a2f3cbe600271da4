package com.valvavia.sly.android.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [horizontalSpacing] between neighbouring columns and [verticalSpacing] between rows; with
 * [includeEdge] the outer edges get the same space.
 */
class SpacingDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (position > 0 || includeEdge) {
            outRect.left = horizontalSpacing
            outRect.top = verticalSpacing
        }
        if (includeEdge) {
            outRect.right = horizontalSpacing
            outRect.bottom = verticalSpacing
        }
    }
}
