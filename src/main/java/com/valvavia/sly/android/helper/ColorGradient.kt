/*
 * Blends two ARGB colors linearly by a ratio, for example to shade between two colors by a
 * progress value. Both ends can be changed after construction through startColor and endColor.
 */
package com.valvavia.sly.android.helper

import android.graphics.Color
import kotlin.math.roundToInt
import kotlin.math.max
import kotlin.math.min

class ColorGradient(private var mStartColor: Int, private var mEndColor: Int) {

    var startColor: Int
        set(value) {
            mStartColor = value
        }
        get() = mStartColor

    var endColor: Int
        set(value) {
            mEndColor = value
        }
        get() = mEndColor

    /**
     * Each channel is start + (end - start) * radio, rounded and clamped; black to white at 0.5
     * gives 127.5, rounded to 128 per channel. reverse swaps the ends, and ignoreAlpha forces
     * alpha 255.
     */
    fun blendColor(radio: Float, reverse: Boolean = false, ignoreAlpha: Boolean = false): Int {
        val sColor = if (reverse) mEndColor else mStartColor
        val eColor = if (reverse) mStartColor else mEndColor

        val startA = Color.alpha(sColor)
        val startR = Color.red(sColor)
        val startB = Color.blue(sColor)
        val startG = Color.green(sColor)

        val endA = Color.alpha(eColor)
        val endR = Color.red(eColor)
        val endB = Color.blue(eColor)
        val endG = Color.green(eColor)

        return Color.argb(
            if (ignoreAlpha) 255 else clampChannel((startA + (endA - startA) * radio)),
            clampChannel(startR + (endR - startR) * radio),
            clampChannel(startG + (endG - startG) * radio),
            clampChannel(startB + (endB - startB) * radio)
        )
    }

    /**
     * A radio outside 0..1 can push a channel out of range; 382.5, for example, becomes 255.
     */
    fun clampChannel(value: Float): Int {
        return min(255, max(0, value.roundToInt()))
    }
}
