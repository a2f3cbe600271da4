/*
 * Horizontal layout manager whose smooth scrolls use one shared scroller at 5 ms per inch, which
 * is faster than LinearSmoothScroller's default of 25 ms per inch.
 */
package com.valvavia.sly.android.activity

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothScrollLayoutManager(context: Context): LinearLayoutManager(context, HORIZONTAL, false) {

    var smoothScroller: LinearSmoothScroller? = null

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // The scroller is created on the first call and reused, so that first call needs a
        // non-null recyclerView.
        if (smoothScroller == null) {
            smoothScroller = object : LinearSmoothScroller(recyclerView!!.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // At 480 dpi this gives 5/480, about 0.0104 ms per pixel, so a 960 px scroll
                    // takes about 10 ms.
                    return 5f / displayMetrics.densityDpi
                }
            }
        }
        smoothScroller?.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
