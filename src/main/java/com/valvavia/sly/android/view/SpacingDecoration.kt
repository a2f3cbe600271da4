package com.valvavia.sly.android.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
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
        // A list is one column (one row when horizontal); a grid lays its spans across its orientation.
        val spans = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        val column = if (horizontal) position / spans else position % spans
        val row = if (horizontal) position % spans else position / spans
        if (column > 0 || includeEdge) outRect.left = horizontalSpacing
        if (row > 0 || includeEdge) outRect.top = verticalSpacing
        if (includeEdge) {
            outRect.right = horizontalSpacing
            outRect.bottom = verticalSpacing
        }
    }
}
