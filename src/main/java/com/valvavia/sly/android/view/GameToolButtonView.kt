/*
 * Adds an image to the right edge, vertically centred, of the activity's content FrameLayout. The
 * user can drag it up and down, and short taps go to the ClickListener given to
 * setOnMyClickListener. onDragTouch records the press in downTime and the down fields, builds the
 * offset in dragY while the finger moves, and on release either reports a tap or pulls the view
 * back inside the root. hide and show only change visibility; the view stays attached.
 */
package com.valvavia.sly.android.view

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.valvavia.sly.android.R
import listeners.ClickListener
import kotlin.math.abs

class GameToolButtonView(private val activity: Activity) : View.OnClickListener {

    private var toolbarImage: ImageView? = null

    private var clickListener: ClickListener? = null

    private var downTime: Long = 0

    private var rootView: FrameLayout? = null

    /**
     * addImageView must run first, since bindTouch and bindClick attach to toolbarImage and would
     * do nothing while it is null.
     */
    init {
        addImageView()
        bindTouch()
        bindClick()
    }

    private fun addImageView() {
        val findViewById = activity.findViewById<View>(android.R.id.content) as FrameLayout
        rootView = findViewById
        toolbarImage = ImageView(activity)
        toolbarImage?.let {
            it.setImageResource(R.drawable.right_toolbar_img)
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            lp.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            findViewById.addView(it, lp)
        }
    }

    private fun bindTouch() {
        toolbarImage?.setOnTouchListener { v, event -> onDragTouch(v, event) }
    }

    private fun bindClick() {
        toolbarImage?.setOnClickListener(this@GameToolButtonView)
    }

    /**
     * dragY holds the total translationY and is never reset, so each drag continues from the
     * view's last position.
     */
    private var dragY = 0f
    private var downY = 0f
    private var downX = 0f
    private var downViewY = 0f

    private fun onDragTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
                downY = event.y
                downX = v.x
                downViewY = v.y
            }
            MotionEvent.ACTION_MOVE -> {
                // dragY表示落点的绝对距离，我们需要用增量 event.y - downY来改变
                dragY += event.y - downY
                v.translationY = dragY
                v.bringToFront()
            }
            MotionEvent.ACTION_UP -> {
                Log.i(
                    "FloatBallView",
                    "initDrag: x:${event.x}, y:${event.y}, " +
                            "translationX:${v.translationX}, translationY:${v.translationY}" +
                            ", left:${v.left}, top:${v.top}"
                )
                // A release within 150 ms, with the view moved less than 15 px on each axis,
                // counts as a tap rather than a drag.
                if (isClickAt(v.x, v.y)) {
                    clickListener?.onClick(v)
                } else {
                    // Example: a v.y of -30 adds 30 to dragY, so the top edge sits at 0; v.y
                    // updates at once, so the next check sees the new value.
                    if (v.y < 0) {
                        dragY += abs(v.y)
                        // 将此控件绝对的移动到屏幕可见部分，不允许此控件有一部分在屏幕之外
                        v.translationY = dragY
                    }
                    // With a root 1000 px high and a 100 px view at v.y 950, the 50 px overshoot
                    // is subtracted, leaving v.y at 900.
                    if (v.y > rootView!!.height - v.height) {
                        dragY -= abs(v.y - (rootView!!.height - v.height))
                        // 将此控件绝对的移动到屏幕可见部分，不允许此控件有一部分在屏幕之外
                        v.translationY = dragY
                    }
                }
            }
        }
        return true
    }

    fun hide() {
        toolbarImage?.visibility = View.GONE
    }

    fun show() {
        toolbarImage?.visibility = View.VISIBLE
    }

    private fun isClickAt(upX: Float, upY: Float): Boolean {
        return System.currentTimeMillis() - downTime < CLICK_DURATION_MS
                && abs(upX - downX) < 15 && abs(upY - downViewY) < 15
    }

    private fun removeImageView() {
        rootView?.removeView(toolbarImage)
    }

    companion object {
        const val CLICK_DURATION_MS = 150
    }

    override fun onClick(v: View?) {
        clickListener?.onClick(v)
    }

    fun setOnMyClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

}
