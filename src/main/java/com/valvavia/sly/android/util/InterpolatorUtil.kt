package com.valvavia.sly.android.util

import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Eases a 0..1 ratio (a scroll progress) so colour blends start and end gently.
 */
object InterpolatorUtil {
    private val interpolator = AccelerateDecelerateInterpolator()

    fun interpolate(ratio: Float): Float = interpolator.getInterpolation(ratio.coerceIn(0f, 1f))
}
