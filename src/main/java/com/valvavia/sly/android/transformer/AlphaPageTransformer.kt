package com.valvavia.sly.android.transformer

import android.view.View
import com.youth.banner.transformer.BasePageTransformer
import kotlin.math.abs
import kotlin.math.max

class AlphaPageTransformer: BasePageTransformer() {
    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.alpha = 0f
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                // Offsetting by -width*position cancels the pager's scroll, so pages stay in place
                // and only cross-fade.
                page.translationX = -pageWidth * position
            } else {
                page.translationX = pageWidth.toFloat()
                page.translationX = -pageWidth * position
            }
            // Alpha falls linearly with distance: position 0.25 gives 0.75, and ±1 gives 0.
            page.alpha = max(0f, 1 - abs(position))
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.alpha = 0f
        }

    }
}
