package com.valvavia.sly.android.fragment.room

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The relay play list's layout: a row of room cards side by side (the adapter's relay rows take a start margin on the
 * first card only and an end margin on each; a snap helper settles them), whose smooth scrolls run at
 * RelayPlaySmoothScroller's pace.
 */
class RelayPlayLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = RelayPlaySmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
