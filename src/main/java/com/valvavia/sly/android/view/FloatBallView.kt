/*
 * Puts a draggable floating ball on top of an activity's content frame. The ball has an expandable
 * function list, a delay text, a colour for one of three status levels, and an optional timer
 * banner at the top. The constructor inflates and attaches the ball, then wires the touch handler
 * and menu clicks, so initView has to run before the other two. Taps on the ball toggle the list;
 * drags move it vertically through translationY and pull it back inside the root when released. On
 * the first run, a main-looper handler alternates the delay text and blinks the ball until the
 * text has been hidden three times.
 */
package com.valvavia.sly.android.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.NetworkUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.SharedPreferenceUtil

import listeners.ClickListener

/**
 * 悬浮球视图。
 *
 * - 拖动悬浮球并展开/收起功能列表。
 * - 显示/隐藏顶部计时提醒。
 * - 更新延迟文本和状态颜色。
 */
class FloatBallView(private var activity: Activity) : View.OnClickListener {
    companion object {
        /**
         * 定时切换延迟文本 - 消息标记
         */
        const val MSG_AUTO_HIDE = 1
        /**
         * Milliseconds. A touch released sooner than this, with under 15 px of movement on each
         * axis, counts as a tap in isClick.
         */
        const val CLICK_TIME_LIMIT = 150
    }

    /**
     * Receives every menu item and tip-close click through onClick. It is null until
     * setOnMyClickListener is called, and clicks made before then are dropped.
     */
    private var clickListener: ClickListener? = null
    /**
     * The activity's android.R.id.content frame. The ball, top remind and bottom tip are all added
     * to it, and its height bounds the drag on release.
     */
    private var rootLayout: FrameLayout? = null
    private var floatView: View? = null
    /**
     * Created lazily by showTopRemind and set back to null by removeTopRemind. Show and hide calls
     * do nothing while it is null.
     */
    private var topRemindView: View? = null
    private var largerView: View? = null

    /**
     * Set on ACTION_DOWN and read by isClick on ACTION_UP.
     */
    private var touchDownTime: Long = 0
    /**
     * Holds event.y, which is the finger's y relative to ball_fl at the press. Each move adds the
     * finger's offset from this point.
     */
    private var touchDownRawY = 0f
    /**
     * Accumulated translationY of the ball across all drags. It persists between gestures, so a
     * new drag continues from where the last one ended.
     */
    private var dragOffsetY = 0f

    // 记录按下时悬浮球的坐标
    private var viewDownX = 0f
    private var viewDownY = 0f

    /**
     * 定时切换延迟文本显示，切换3次后停止悬浮球闪烁
     */
    private val hideHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Each pass reschedules itself 5 s later while delayCount is below 3, then toggles the
        // delay text. Starting from visible, passes 1, 3 and 5 hide the text (count 1, 2, 3) and
        // passes 2 and 4 show it. Pass 6 sees 3, stops rescheduling, clears the blink and shows
        // the text again. The count is checked before the toggle, which is why a sixth pass runs.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_AUTO_HIDE -> {
                    if (delayCount < 3) {
                        sendEmptyMessageDelayed(MSG_AUTO_HIDE, 5000)
                    } else {
                        getFloatView()?.findViewById<View>(R.id.ball_fl)?.clearAnimation()
                    }
                    toggleDelay()
                }
                else -> {}
            }
        }
    }

    /**
     * 延迟文本收起次数
     */
    private var delayCount = 0

    /**
     * 当前状态 0/绿 1/黄 2/红
     */
    private var statusLevel = 0

    /**
     * setupTouch and bindClickListeners look up children of floatView, which only exists once
     * initView has inflated it.
     */
    init {
        initView()
        setupTouch()
        bindClickListeners()
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }

    /**
     * 初始化所有视图
     */
    fun initView() {
        rootLayout = activity.findViewById(android.R.id.content)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent. Its layout params come from addView below, which places it at
        // the top right, offset down by fb_top_margin.
        floatView = inflater.inflate(R.layout.float_ball_view, null)

        //首次显示：绿色状态，显示功能列表
        if (SharedPreferenceUtil.isFirstFloatBallNew()) {
            floatView?.findViewById<View>(R.id.fb_ll)?.visibility = View.VISIBLE
            floatView?.findViewById<View>(R.id.ball_fl)?.setBackgroundResource(R.drawable.fb_ball_green)
            floatView?.findViewById<ImageView>(R.id.fb_wifi_img)
                ?.setImageResource(if (NetworkUtils.isWifiConnected()) R.drawable.fb_wifi_green else R.drawable.fb_4g_green)
            floatView?.findViewById<TextView>(R.id.fb_delay)?.visibility = View.VISIBLE
            // Queues the first toggle right away; it is handled on the main looper. Every later
            // pass is scheduled by hideHandler itself.
            hideHandler.sendEmptyMessage(MSG_AUTO_HIDE)
            //悬浮球闪烁
            val alphaAnimation = AlphaAnimation(1f, 0.2f)
            // One fade from full alpha to 0.2 takes 5 s and reverses indefinitely. Only the
            // handler's final pass clears it.
            alphaAnimation.duration = 5000
            alphaAnimation.repeatCount = Animation.INFINITE
            alphaAnimation.repeatMode = Animation.REVERSE
            getFloatView()?.findViewById<View>(R.id.ball_fl)?.startAnimation(alphaAnimation)
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP or Gravity.RIGHT
        params.topMargin = activity.resources.getDimensionPixelOffset(R.dimen.fb_top_margin)
        rootLayout?.addView(floatView, params)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupTouch() {
        // Only ball_fl receives touches. The listener always returns true, so it consumes the
        // whole gesture.
        val ballFl = floatView?.findViewById<LinearLayout>(R.id.ball_fl)
        ballFl?.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownTime = System.currentTimeMillis()
                    touchDownRawY = event.y
                    // Stores the ball position at the press for isClick. x never changes here,
                    // because drags only set translationY.
                    viewDownX = floatView!!.x
                    viewDownY = floatView!!.y
                }

                MotionEvent.ACTION_UP -> {
                    Log.i("FloatBallView", "initDrag: x:${event.x}, y:${event.y}, translationX:${view.translationX}, translationY:${view.translationY}, left:${view.left}, top:${view.top}")

                    // A tap toggles the list. A longer or moved touch counts as a drag and leaves
                    // the list as it is.
                    if (isClick(floatView!!.x, floatView!!.y)) {
                        val isExpanded = floatView?.findViewById<View>(R.id.fb_ll)?.visibility == View.VISIBLE
                        if (isExpanded) {
                            //收起
                            floatView?.findViewById<View>(R.id.fb_ll)?.visibility = View.GONE
                            floatView?.findViewById<ImageView>(R.id.fb_wifi_img)?.setImageResource(R.drawable.fb_arrow_left)
                            floatView?.findViewById<TextView>(R.id.fb_delay)?.visibility = View.GONE
                            updateStatus(statusLevel)
                            // The first collapse clears the first-run flag, so later constructions
                            // skip the green start state and the blink.
                            if (SharedPreferenceUtil.isFirstFloatBallNew()) {
                                SharedPreferenceUtil.setFirstFloatBallNew(false)
                            }
                            // The top remind, once created, is visible only while the list is
                            // collapsed.
                            showTopRemindView()
                        } else {
                            //打开
                            floatView?.findViewById<View>(R.id.fb_ll)?.visibility = View.VISIBLE
                            floatView?.findViewById<TextView>(R.id.fb_delay)?.visibility = View.VISIBLE
                            // With fb_ll now visible, updateStatus restores the Wi-Fi or 4G icon
                            // and the delay text colour for the stored level.
                            updateStatus(statusLevel)
                            hideTopRemind()
                        }
                    }

                    //悬浮球拖动到顶部
                    if (floatView!!.y < 0) {
                        dragOffsetY += Math.abs(floatView!!.y)
                        floatView?.translationY = dragOffsetY
                    }

                    //悬浮球拖动到底部
                    val abs = rootLayout!!.height - floatView!!.height
                    if (floatView!!.y > abs) {
                        dragOffsetY -= Math.abs(floatView!!.y - abs)
                        floatView?.translationY = dragOffsetY
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    //悬浮球拖动效果
                    dragOffsetY = dragOffsetY + event.y - touchDownRawY
                    floatView?.translationY = dragOffsetY
                    view.bringToFront()
                }

                else -> {}
            }
            true
        }
    }

    fun bindClickListeners() {
        // All seven menu items route through this class's onClick to the external listener.
        floatView?.findViewById<TextView>(R.id.fb_depan)?.setOnClickListener(this)
        floatView?.findViewById<TextView>(R.id.fb_modify)?.setOnClickListener(this)
        floatView?.findViewById<TextView>(R.id.fb_keboard)?.setOnClickListener(this)
        floatView?.findViewById<TextView>(R.id.fb_text)?.setOnClickListener(this)
        floatView?.findViewById<TextView>(R.id.fb_set)?.setOnClickListener(this)
        floatView?.findViewById<TextView>(R.id.fb_share)?.setOnClickListener(this)
        floatView?.findViewById<TextView>(R.id.fb_back)?.setOnClickListener(this)
    }

    /**
     * Sets which menu items show for a screen. 1 or 2 show all seven, 3 or 4 hide fb_depan and
     * fb_modify, and 11 hides fb_keboard and fb_text. Any other id leaves visibility unchanged.
     */
    fun updateMenuVisibility(screenId: Int = 1) {
        if (screenId == 1 || screenId == 2) {
            floatView?.findViewById<TextView>(R.id.fb_depan)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_modify)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_keboard)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_text)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_set)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_share)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_back)?.visibility = View.VISIBLE
        } else if (screenId == 3 || screenId == 4) {
            floatView?.findViewById<TextView>(R.id.fb_depan)?.visibility = View.GONE
            floatView?.findViewById<TextView>(R.id.fb_modify)?.visibility = View.GONE
            floatView?.findViewById<TextView>(R.id.fb_keboard)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_text)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_set)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_share)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_back)?.visibility = View.VISIBLE
        } else if (screenId == 11) {
            floatView?.findViewById<TextView>(R.id.fb_depan)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_modify)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_keboard)?.visibility = View.GONE
            floatView?.findViewById<TextView>(R.id.fb_text)?.visibility = View.GONE
            floatView?.findViewById<TextView>(R.id.fb_set)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_share)?.visibility = View.VISIBLE
            floatView?.findViewById<TextView>(R.id.fb_back)?.visibility = View.VISIBLE
        }
    }

    /**
     * 更新悬浮球状态
     * @param status 0/绿 1/黄 2/红
     */
    fun updateStatus(status: Int = 0) {
        // Saved even for values outside 0..2, which change nothing visible. The touch handler and
        // toggleDelay reapply the saved level later.
        statusLevel = status
        // The expanded ball gets the full background, network icon and delay text colour. The
        // collapsed ball only gets the pack-up background for the level.
        val isExpanded = floatView?.findViewById<View>(R.id.fb_ll)?.visibility == View.VISIBLE
        if (status == 0) {
            if (isExpanded) {
                floatView?.findViewById<View>(R.id.ball_fl)?.setBackgroundResource(R.drawable.fb_ball_green)
                // Uses the Wi-Fi icon when Wi-Fi is connected and the 4G icon otherwise, checked
                // on each call.
                floatView?.findViewById<ImageView>(R.id.fb_wifi_img)?.setImageResource(if (NetworkUtils.isWifiConnected()) R.drawable.fb_wifi_green else R.drawable.fb_4g_green)
                floatView?.findViewById<TextView>(R.id.fb_delay)?.setTextColor(Color.parseColor("#93FAB4"))
            } else {
                floatView?.findViewById<View>(R.id.ball_fl)?.setBackgroundResource(R.drawable.fb_pack_up_green)
            }
        } else if (status == 1) {
            if (isExpanded) {
                floatView?.findViewById<View>(R.id.ball_fl)?.setBackgroundResource(R.drawable.fb_ball_yellow)
                floatView?.findViewById<ImageView>(R.id.fb_wifi_img)?.setImageResource(if (NetworkUtils.isWifiConnected()) R.drawable.fb_wifi_yellow else R.drawable.fb_4g_yellow)
                floatView?.findViewById<TextView>(R.id.fb_delay)?.setTextColor(Color.parseColor("#FFA22F"))
            } else {
                floatView?.findViewById<View>(R.id.ball_fl)?.setBackgroundResource(R.drawable.fb_pack_up_yellow)
            }
        } else if (status == 2) {
            if (isExpanded) {
                floatView?.findViewById<View>(R.id.ball_fl)?.setBackgroundResource(R.drawable.fb_ball_red)
                floatView?.findViewById<ImageView>(R.id.fb_wifi_img)?.setImageResource(if (NetworkUtils.isWifiConnected()) R.drawable.fb_wifi_red else R.drawable.fb_4g_red)
                floatView?.findViewById<TextView>(R.id.fb_delay)?.setTextColor(Color.parseColor("#E6223E"))
            } else {
                floatView?.findViewById<View>(R.id.ball_fl)?.setBackgroundResource(R.drawable.fb_pack_up_red)
            }
        }
    }

    /**
     * 底部提示框
     */
    fun showLargerTip(strcode: String?) {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Each call inflates and adds another tip at bottom centre, raised by
        // game_file_larger_bottom. largerView keeps only the newest one.
        largerView = inflater.inflate(R.layout.game_file_larger_view, null)
        largerView?.findViewById<TextView>(R.id.item_tv)?.text = strcode
        // The close button goes through onClick to the external listener; this class does not
        // remove the tip itself.
        largerView?.findViewById<ImageView>(R.id.item_close)?.setOnClickListener(this)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        params.bottomMargin = activity.resources.getDimensionPixelOffset(R.dimen.game_file_larger_bottom)
        rootLayout?.addView(largerView, params)
    }

    /**
     * 显示顶部计时提醒
     */
    fun showTopRemind(duration: Long) {
        // The view is inflated and attached only once; later calls reuse it.
        if (topRemindView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            topRemindView = inflater.inflate(R.layout.top_duration_remind_view, null)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            rootLayout?.addView(topRemindView, params)
        }

        updateTopRemind(duration)

        // A remind shown while the list is expanded is hidden at once. Collapsing the list shows
        // it again.
        val isExpanded = floatView?.findViewById<View>(R.id.fb_ll)?.visibility == View.VISIBLE
        if (isExpanded) {
            hideTopRemind()
        }
    }

    fun showTopRemindView() {
        topRemindView?.visibility = View.VISIBLE
    }

    fun hideTopRemind() {
        topRemindView?.visibility = View.GONE
    }

    fun updateTopRemind(duration: Long) {
    }

    override fun onClick(v: View?) {
        // The clicked view is passed through unchanged.
        clickListener?.let { it.onClick(v) }
    }

    fun removeTopRemind() {
        // Detaches and forgets the remind, so the next showTopRemind inflates a fresh one.
        topRemindView?.let { rootLayout?.removeView(it) }
        topRemindView = null
    }

    fun setDelayText(result: String?) {
        // Only sets the text. Its visibility is left to the handler and to tap toggling.
        floatView?.findViewById<TextView>(R.id.fb_delay)?.text = result
    }

    private fun toggleDelay() {
        // Hiding the text shows the right arrow and counts toward the three hides. Showing it
        // calls updateStatus, which restores the network icon only if the list is expanded.
        val isDelayVisible = floatView?.findViewById<TextView>(R.id.fb_delay)?.visibility == View.VISIBLE
        if (isDelayVisible) {
            floatView?.findViewById<ImageView>(R.id.fb_wifi_img)?.setImageResource(R.drawable.fb_arrow_right)
            floatView?.findViewById<TextView>(R.id.fb_delay)?.visibility = View.GONE
            delayCount++
        } else {
            floatView?.findViewById<TextView>(R.id.fb_delay)?.visibility = View.VISIBLE
            updateStatus(statusLevel)
        }
    }

    fun hideFloatView() {
        // Hides the whole ball, including the list. Pending handler messages keep running.
        floatView?.visibility = View.GONE
    }

    fun showFloatView() {
        floatView?.visibility = View.VISIBLE
    }

    fun isFloatViewVisible(): Boolean {
        return floatView?.visibility == View.VISIBLE
    }

    fun getFloatView(): View? = floatView

    fun setFloatView(view: View?) {
        // Later lookups and the touch handler use the new view. It is not added to rootLayout, and
        // click listeners are not rebound to it.
        this.floatView = view
    }

    fun isClick(upX: Float, upY: Float): Boolean {
        // True only for a touch shorter than 150 ms during which the ball moved less than 15 px on
        // each axis. For example, 120 ms with 10 px of drag is a tap, but 200 ms is not.
        val timeOffset = System.currentTimeMillis() - touchDownTime
        return timeOffset < CLICK_TIME_LIMIT && Math.abs(upX - viewDownX) < 15f && Math.abs(upY - viewDownY) < 15f
    }

    fun removeHideMessages() {
        // Stops further toggles. A blink started by initView keeps running, because only the
        // handler's last pass clears it.
        hideHandler.removeMessages(MSG_AUTO_HIDE)
    }
}
