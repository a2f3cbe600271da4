/*
 * Gives every list item space on the left, top and right, and adds bottom space only to the last
 * adapter position.
 */
package com.valvavia.sly.android.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ListSpaceDecoration(val recyclerView:RecyclerView,private val space:Int):RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val current=recyclerView.getChildAdapterPosition(view)
        val count= (parent.adapter?.itemCount?:0) - 1
        outRect.set(space,space,space,if(current==count)space else 0)
    }
}
