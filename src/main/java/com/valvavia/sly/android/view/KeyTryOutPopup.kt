/*
 * Shows a countdown panel with two buttons at the top centre of the activity's window, which the
 * caller then drives. The constructor inflates the panel, sends both buttons to the same listener
 * and adds the panel to the decor view. Each tick lowers the count and redraws its text, and
 * dismiss removes the panel.
 */
package com.valvavia.sly.android.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class KeyTryOutPopup {
    var recommendation: RecommendShareVk? = null

    /**
     * Starts at 30 * 60 = 1800 and is formatted by AppUtil.formatDurationClock. A value assigned
     * after construction appears only at the next tick, which first lowers it by one.
     */
    var countdown: Int = 30 * 60

    private var rootView: FrameLayout? = null


    private var keyTryOutView: View? = null

    constructor(activity: Activity, onClickFastListener: ViewClickListener) {
        // The decor view is cast to FrameLayout so the panel can be placed with FrameLayout
        // gravity and margins.
        rootView = activity.window.decorView as FrameLayout
        keyTryOutView =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let {
                    it as LayoutInflater
                }.inflate(R.layout.key_try_out_view, null)
        keyTryOutView?.apply {
            findViewById<TextView>(R.id.get_key_tv)?.apply {
                // Both buttons pass the clicked view to the listener, so it has to tell them apart
                // by id.
                setOnClickListener {
                    onClickFastListener.onClick(it)
                }
            }
            findViewById<TextView>(R.id.cancel_tv)?.apply {
                setOnClickListener {
                    onClickFastListener.onClick(it)
                }
            }
            findViewById<TextView>(R.id.countdown_tv)?.apply {
                text = AppUtil.formatDurationClock(countdown)
            }

        }
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        params.topMargin = activity.resources.getDimensionPixelOffset(R.dimen.key_try_out_top_margin)

        rootView?.addView(keyTryOutView, params)
    }

    fun tick() {
        // Each call lowers the count by exactly one; nothing here stops at zero.
        countdown--
        keyTryOutView?.findViewById<TextView>(R.id.countdown_tv)?.apply {
            text = AppUtil.formatDurationClock(countdown)
        }
    }

    fun dismiss() {
        // Detaches the panel; nothing in this class adds it back afterwards.
        rootView?.removeView(keyTryOutView)
    }
    
    fun setPopupVisibility(visibility: Int) {
        keyTryOutView?.visibility = visibility
    }
}
