/*
 * Smooth scroller timed at 5 ms per inch, because 5 / densityDpi ms per pixel at 480 dpi is about
 * 0.0104 ms.
 */
package com.valvavia.sly.android.fragment.room

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class RelayPlaySmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 5F / displayMetrics.densityDpi
    }
}
