/*
 * Sizes image views from the app screen width and converts dp and sp values to pixels using the
 * system display metrics.
 */
package com.valvavia.sly.android.util

import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
object ViewSizeHelper {
    /**
     * 16 : 9 长宽比
     */
    const val RATIO_16_9 = 0.5625

    /**
     * 设置图片根据比例缩放View
     *
     */
    fun setImageRatio(iv: ImageView, scale: Float) {
        // Width is scale times the app screen width, and height is that width times 0.5625; for
        // example a 1080 px screen and scale 0.5 give 540 by 303 px, since the conversion to Int
        // drops the fraction.
        val width = ScreenUtils.getAppScreenWidth()
        val lp = iv.layoutParams
        lp.width = (width * scale).toInt()
        lp.height = (lp.width * RATIO_16_9).toInt()
        iv.layoutParams = lp
    }

    fun dpToPx(dpValue: Float): Float {
        // System resources give device-wide metrics, so the result does not follow any per-context
        // configuration.
        val displayMetrics = Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics)
    }

    fun spToPx(spValue: Float): Float {
        val displayMetrics = Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, displayMetrics)
    }
}
