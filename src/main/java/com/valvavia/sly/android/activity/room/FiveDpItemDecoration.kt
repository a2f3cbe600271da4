/*
 * Gives every RecyclerView item a 5 dp top and bottom offset and no side offset; dp2px converts it
 * each call, so on a 2x density screen that is 10 px.
 */
package com.valvavia.sly.android.activity.room

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
class FiveDpItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        SizeUtils.dp2px(5f).run {
            outRect.set(0, this, 0, this)
        }
    }
}
