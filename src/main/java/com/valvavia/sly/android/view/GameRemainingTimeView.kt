/*
 * Builds a countdown overlay and adds it to the activity's decor view at the top-end corner, with
 * margins from dimension resources. The host pushes each new second count through updateTime,
 * which stores it and redraws the clock text. Nothing in this class counts down by itself. Touches
 * on the overlay are tracked from touch-down, and a move that strays more than 120 pixels calls
 * releaseFastInTimer on the activity. The getTimeTv text is handed a TimeUpClickListener for the
 * same game id.
 */
package com.valvavia.sly.android.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.util.AppUtil
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class GameRemainingTimeView(activity: Activity, duration: Int, gameId: Long) {

    /**
     * Only updateTime and setRemainingSeconds change this value, so it is whatever the caller last
     * pushed.
     */
    private var remainingSeconds = 0

    private var container: FrameLayout? = null

    private var rootView: View? = null

    init {
        // The unchecked cast throws ClassCastException if the decor view is not a FrameLayout.
        container = activity.window.decorView as FrameLayout

        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the XML root's layout params are dropped and the params
        // built below are the ones used.
        rootView = inflater.inflate(R.layout.game_remaining_time_view, null)
        // Returning true for every event means the overlay consumes the whole gesture, and views
        // under it never see these touches.
        rootView?.setOnTouchListener { v: View, event: MotionEvent ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    LogUtils.iTag(TAG, "ACTION_UP downX:$downX, downY:$downY")
                }

                MotionEvent.ACTION_MOVE -> {
                    val distance = distance(downX, downY, event.x, event.y)
                    // Straight-line distance in pixels from the touch-down point: down at (0,0)
                    // and a move to (90,90) gives about 127.3, which passes. Every further move
                    // event past the threshold calls again, so one drag can trigger it many times.
                    if (distance > 120) {
                        (activity as BaseStartGameActivity).releaseFastInTimer()
                    }
                    LogUtils.iTag(TAG, "ACTION_MOVE distance:$distance")
                }

                MotionEvent.ACTION_UP -> {
                    LogUtils.iTag(TAG, "ACTION_UP")
                    // Clearing the anchor means a move arriving without a fresh down is measured
                    // from (0,0).
                    downX = 0f
                    downY = 0f
                }
            }
           true
        }
        // Fills the clock and sets remainingSeconds before the view is attached, so it never
        // appears blank.
        updateTime(duration)
        rootView?.findViewById<TextView>(R.id.getTimeTv)?.let {
            it.setOnClickListener(TimeUpClickListener(activity, gameId))
        }

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        layoutParams.gravity = Gravity.END or Gravity.TOP
        layoutParams.topMargin = activity.resources.getDimensionPixelOffset(R.dimen.game_remaining_time_top)
        layoutParams.rightMargin = activity.resources.getDimensionPixelOffset(R.dimen.game_remaining_time_right)
        container?.addView(rootView, layoutParams)
    }

    private var downX = 0f
    private var downY = 0f
    /**
     * Euclidean distance between the two points; for example, dx 3 and dy 4 give 5.
     */
    fun distance(downX: Float, downY: Float, x: Float, y: Float): Float {
        val dx = abs(downX - x)
        val dy = abs(downY - y)
        return sqrt(dx.toDouble().pow(2.0) + dy.toDouble().pow(2.0)).toFloat()
    }

    /**
     * Switches the panel to the grt_yes_bg background and reveals messageTv with the given text.
     * Selecting the TextView lets a marquee ellipsize scroll if the layout sets one.
     */
    fun showMessage(msg: String) {
        val rootLayout = rootView?.findViewById<LinearLayout>(R.id.remainingTimeLl)
        rootLayout?.setBackgroundResource(R.drawable.grt_yes_bg)

        val messageTv = rootView?.findViewById<TextView>(R.id.messageTv)
        messageTv?.let {
            it.text = msg
            it.isSelected = true
            it.visibility = View.VISIBLE
        }
    }

    fun updateTime(duration: Int) {
        remainingSeconds = duration
        rootView?.findViewById<TextView>(R.id.remainingTimeTv)?.let {
            it.text = AppUtil.formatDurationClock(duration)
        }
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setVisible(visible: Int) {
        rootView?.visibility = visible
    }

    /**
     * Detaches the overlay from the decor view; later updateTime calls still change the text of
     * the detached view.
     */
    fun removeFromParent() {
        container?.removeView(rootView)
    }

    fun getRemainingSeconds(): Int {
        return remainingSeconds
    }

    /**
     * Changes only the stored count and not the displayed clock; use updateTime to change both.
     */
    fun setRemainingSeconds(remainingSeconds: Int) {
        this.remainingSeconds = remainingSeconds
    }

    companion object {
        private const val TAG = "GameRemainingTimeView"
    }
}
