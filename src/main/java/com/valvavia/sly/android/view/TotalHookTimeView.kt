/*
 * Builds an overlay showing total hook time in minutes and adds it, centred at the top, to the
 * activity's slyVideoPlayer. updateTime stores the minutes and redraws the text. setHookMinutes
 * changes only the stored value. The overlay stays in place until removeFromParent detaches it.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.util.AppUtil

class TotalHookTimeView(activity: BaseStartGameActivity, totalHookMin: Int) {

    private var hookMinutes = 0
    private var container: FrameLayout? = null
    private var rootView: View? = null

    init {
        // The overlay is laid out within this container's bounds rather than the whole window.
        container = activity.slyVideoPlayer
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.top_duration_remind_view, null)
        rootView?.findViewById<TextView>(R.id.total_hook_time)?.let {
            it.text = AppUtil.formatDurationMinutes(totalHookMin)
        }
        // Repeats the text set just above and also stores the starting value in hookMinutes.
        updateTime(totalHookMin)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        container?.addView(rootView, layoutParams)
    }

    fun updateTime(totalHookMin: Int) {
        hookMinutes = totalHookMin
        rootView?.findViewById<TextView>(R.id.total_hook_time)?.let {
            it.text = AppUtil.formatDurationMinutes(totalHookMin)
        }
    }

    fun setVisible(visible: Int) {
        rootView?.visibility = visible
    }

    fun removeFromParent() {
        container?.removeView(rootView)
    }

    fun getHookMinutes(): Int = hookMinutes

    /**
     * Does not refresh the displayed text; use updateTime to change both.
     */
    fun setHookMinutes(hookMinutes: Int) {
        this.hookMinutes = hookMinutes
    }
}
