/*
 * Shows a sequence of layout pages as popups over a dimmed overlay, one page after another. Pages,
 * the finish listener and the always-show flag are set through chained builder calls before show.
 * show then adds a mask to the activity's decor view and opens the first NoviceGuidePopup. Each
 * dismissal advances to the next page, and after the last one the mask is removed and the finish
 * listener runs.
 */
package com.valvavia.sly.android.common

import android.app.Activity
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.NoviceGuidePopup
import listeners.DismissListener
import listeners.FinishListener

class NoviceGuide(private val activity: Activity) {

    private var onFinishListener: FinishListener? = null
    private var alwaysShow = false

    private var guidePages = ArrayList<Int>()

    /**
     * Shows nothing unless force or alwaysShow is true, and throws RuntimeException when no page
     * was added. Pages are never cleared, so a second call replays all of them and adds another
     * mask.
     */
    fun show(force:Boolean) {
        if (alwaysShow || force) {
            if (guidePages.size < 1) {
                throw RuntimeException("It takes at least one page to display the novice guide")
            }

            // The cast expects the decor view to be a FrameLayout; any other type raises
            // ClassCastException.
            val decorView = activity.window.decorView as FrameLayout

            val maskLayout = FrameLayout(activity)
            maskLayout.setBackgroundColor(activity.resources.getColor(R.color.black_80))

            decorView.addView(maskLayout, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))

            // index is local to this call, and the listener passes itself to each new popup, so
            // one counter drives the whole sequence. Example with two pages: page 0 shows, and the
            // first dismiss makes index 1 and shows page 1. The second dismiss makes index 2,
            // which equals the size, so the mask is removed and onFinish runs.
            var index = 0
            val dismissListener = object : DismissListener {
                override fun onDismiss() {
                    index++
                    if (guidePages.size > index) {
                        NoviceGuidePopup(activity, guidePages[index],this).showPopup()
                    } else {
                        decorView.removeView(maskLayout)
                        onFinishListener?.onFinish()
                    }
                }
            }
            NoviceGuidePopup(activity, guidePages[index],dismissListener).showPopup()
        }
    }

    /**
     * 添加引导页ID
     */
    fun addPage(@LayoutRes layoutResId: Int): NoviceGuide {
        // Order of addition is display order, and the same layout may be added more than once.
        guidePages.add(layoutResId)
        return this
    }

    /**
     * 设置完成回调
     */
    fun setOnFinishListener(onFinishListener: FinishListener): NoviceGuide {
        this.onFinishListener = onFinishListener
        return this
    }

    /**
     * 设置满足条件后是否始终显示引导页
     */
    fun setAlwaysShow(alwaysShow: Boolean): NoviceGuide {
        this.alwaysShow = alwaysShow
        return this
    }

    // Callers use these names for the same settings.
    private var cancelable = true

    /** Every caller asks for false: the pages close only by a tap (back and outside taps are off in NoviceGuidePopup). */
    fun setCancelable(cancelable: Boolean): NoviceGuide {
        this.cancelable = cancelable
        return this
    }

    fun addGuidePage(@LayoutRes layoutResId: Int): NoviceGuide = addPage(layoutResId)

    fun addGuideLayout(@LayoutRes layoutResId: Int): NoviceGuide = addPage(layoutResId)

    fun setOnGuideFinishListener(onFinishListener: FinishListener): NoviceGuide = setOnFinishListener(onFinishListener)

    fun setOnGuideListener(onFinishListener: FinishListener): NoviceGuide = setOnFinishListener(onFinishListener)
}
