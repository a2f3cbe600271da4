/*
 * Sizes views by rewriting their layout params and assigning them back, which makes the view
 * request a new layout. Screen sides come from the window size, read on first use and cached
 * lazily, so later window changes do not update minScreenSide or maxScreenSide. The size setters
 * return without change when the view or its layout params are null.
 */
package com.valvavia.sly.android.util

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object ViewUtils {

    /**
     * Lazy, so the window size is fixed at first access.
     */
    private val wSize: Point by lazy { windowSize }

    private val minScreenSide: Int by lazy { min(wSize.x, wSize.y) }

    private val maxScreenSide: Int by lazy { max(wSize.x, wSize.y) }

    @JvmName("minScreenSideValue")
    fun getMinScreenSide(): Int = minScreenSide

    @JvmName("maxScreenSideValue")
    fun getMaxScreenSide(): Int = maxScreenSide

    /**
     * 获取窗口大小
     */
    val windowSize: Point
        get() {
            val size = Point()
            val manager =
                com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return size
            // getSize can leave out system decorations such as the navigation bar, while
            // realScreenSize below uses getRealSize to include them.
            manager.defaultDisplay.getSize(size)
            return size
        }

    /**
     * 包括虚拟按键在内的屏幕尺寸
     */
    val realScreenSize: Point
        get() {
            val size = Point()
            val manager =
                com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return size
            manager.defaultDisplay.getRealSize(size)
            return size
        }

    fun setViewHeight(view: View?, height: Int) {
        if (null == view) return
        val lp = view.layoutParams ?: return
        lp.height = height
        view.layoutParams = lp
    }

    fun View?.applyLayoutParams(
        params: ViewGroup.MarginLayoutParams?,
        wrapContent: Boolean = true
    ) {
        val lp = this?.layoutParams as? ViewGroup.MarginLayoutParams
        var applyParam: ViewGroup.LayoutParams? = params
        // Merging happens only when the view already has margin params and wrapContent is false.
        // Then only positive margins are copied, so zero or negative ones keep the old values, and
        // width and height come from params. Otherwise params replaces the view's params whole,
        // even when the view had none.
        if (lp != null && params != null && !wrapContent) {
            if (params.marginStart > 0) {
                lp.marginStart = params.marginStart
            }
            if (params.marginEnd > 0) {
                lp.marginEnd = params.marginEnd
            }
            if (params.rightMargin > 0) {
                lp.rightMargin = params.rightMargin
            }
            if (params.leftMargin > 0) {
                lp.leftMargin = params.leftMargin
            }
            if (params.topMargin > 0) {
                lp.topMargin = params.topMargin
            }
            if (params.bottomMargin > 0) {
                lp.bottomMargin = params.bottomMargin
            }
            applyParam = lp.apply {
                width = params.width
                height = params.height
            }
        }
        if (applyParam != null) this?.layoutParams = applyParam
    }

    fun View?.setMargins(
        marginStart: Int? = null,
        marginTop: Int? = null,
        marginEnd: Int? = null,
        marginBottom: Int? = null,
    ) {
        // Only non-null arguments change a margin, and nothing happens unless the view has
        // MarginLayoutParams.
        val lp = this?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (null != marginStart) {
            lp.marginStart = marginStart
        }
        if (null != marginTop) {
            lp.topMargin = marginTop
        }
        if (null != marginEnd) {
            lp.marginEnd = marginEnd
        }
        if (null != marginBottom) {
            lp.bottomMargin = marginBottom
        }
        this?.layoutParams = lp
    }

    fun setViewSize(view: View?, height: Int, width: Int) {
        if (null == view) return
        val lp = view.layoutParams ?: return
        lp.height = height
        lp.width = width
        view.layoutParams = lp
    }

    /**
     * @receiver 要设置的View
     * @param ratio 设置的保留比例
     * @param side 按照哪条边来算比例(默认是最小的边)
     * @param sideIsWidth 指定的边是否是宽(默认是最小的一边，即宽)
     */
    fun View?.setViewSizeByRatio(
        ratio: Float,
        side: Int = minScreenSide,
        sideIsWidth: Boolean = side == minScreenSide
    ) {
        if (null == this) return
        val lp = layoutParams ?: return
        // side is used as given and the other edge is side times ratio; e.g. side 1080 and ratio
        // 0.5625 give 608 (607.5 rounded).
        val otherSide = (side * ratio).roundToInt()
        // sideIsWidth defaults to true only when side equals minScreenSide, so any other side
        // passed without the flag becomes the height.
        if (sideIsWidth) {
            lp.height = otherSide
            lp.width = side
        } else {
            lp.height = side
            lp.width = otherSide
        }
        layoutParams = lp
    }

    /**
     * @receiver 要设置的View
     * @param ratio 设置的保留比例
     * @param side 按照哪条边来算比例(默认是最大的边)
     * @param aspect 另一边与该边的比例
     * @param sideIsWidth 指定的边是否是宽(默认是最小的一边，即宽)
     */
    fun View?.setViewSizeByAspect(
        ratio: Float,
        side: Int = maxScreenSide,
        aspect: Float,
        sideIsWidth: Boolean = side == minScreenSide
    ) {
        if (null == this) return
        val lp = layoutParams ?: return
        // Here ratio scales side itself and aspect gives the other edge; e.g. side 2340, ratio 0.5
        // and aspect 0.75 give 1170 and 878 (877.5 rounded).
        val sideLength = (side * ratio).roundToInt()
        val otherSide = (sideLength * aspect).roundToInt()
        if (sideIsWidth) {
            lp.width = sideLength
            lp.height = otherSide
        } else {
            lp.height = sideLength
            lp.width = otherSide
        }
        layoutParams = lp
    }

    /** [setViewSizeByRatio] for callers that pass the view. */
    @JvmName("setViewSizeByRatioOf")
    fun setViewSizeByRatio(view: View?, ratio: Float, side: Int = minScreenSide, sideIsWidth: Boolean = side == minScreenSide) =
        view.setViewSizeByRatio(ratio, side, sideIsWidth)

    /** [setViewSizeByAspect] for callers that pass the view. */
    fun setViewSizeByAspect(view: View?, ratio: Float, side: Int, aspect: Float) = view.setViewSizeByAspect(ratio, side, aspect)

    /**
     * Same pattern as setViewHeight, changing only the width.
     */
    fun setViewWidth(view: View?, width: Int) {
        if (null == view) return
        val lp = view.layoutParams ?: return
        lp.width = width
        view.layoutParams = lp
    }
}
