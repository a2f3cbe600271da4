/*
 * Adds a draggable floating panel to the activity's content frame at the top right, holding a
 * ball, a microphone row and two configurable item rows. Dragging the ball moves the whole panel;
 * on release it is kept inside the parent vertically, bounces back to translationX 0, shows the
 * enabled rows again and starts a delayed hide. The main-looper handler handles that hide by
 * collapsing the rows and sliding the panel half a ball width outward at 0.4 alpha, and
 * slideInFromEdge reverses this. Several methods treat alpha == 1.0f as meaning the panel is fully
 * in view. Ball and row clicks all reach one ClickListener.
 */
package com.valvavia.sly.android.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader

import listeners.ClickListener
import kotlin.math.abs

/**
 * gameMicroPhoneSwitch only sets the starting value of micEnabled; later changes go through
 * applyMicrophoneState.
 */
class FloatBallRightView(private val activity: Activity, gameMicroPhoneSwitch: Boolean = false) :
    View.OnClickListener {
    /**
     * The activity's android.R.id.content frame; the drag clamp on release uses its height.
     */
    private var parent: FrameLayout? = null
    var rootView: View? = null

    /**
     * The press time and the panel's x/y at ACTION_DOWN are what isClick compares against on
     * ACTION_UP.
     */
    private var downTime: Long = 0
    private var downY = 0f
    private var downX = 0f
    /**
     * Accumulated vertical translation; it carries over between drags and the release clamp
     * adjusts it.
     */
    private var offsetY = 0f
    private var offsetX = 0f
    private var downViewX = 0f
    private var downViewY = 0f

    //是否开启麦克风
    private var micEnabled = gameMicroPhoneSwitch
    /**
     * Whether the microphone is toggled on (label and selected state), separate from micEnabled,
     * which controls whether the row is shown.
     */
    private var micOn = false
    /**
     * These flags hold the last iconEnable sent for each row. The drag-end listener shows a row
     * again only when its flag is true, and reset clears both.
     */
    var item1Visible = false
    var item2Visible = false //icon2是否已经添加
    private var myClickListener: ClickListener? = null
    /**
     * Kept so that a new ACTION_DOWN can stop a bounce that is still running.
     */
    private var snapAnimator: ValueAnimator? = null

    companion object {
        //最大可识别为点击的时间
        const val CLICK_TIME_LIMIT_MS = 150
        /**
         * The message code for the hide, sent after AUTO_HIDE_DELAY_MS, or at once by postHide.
         */
        const val MSG_HIDE = 1
        const val AUTO_HIDE_DELAY_MS = 3000L
    }


    /**
     * Bound to the main looper, so the hide's view changes and animations run on the UI thread
     * whichever thread sends the message.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_HIDE -> rootView?.let {
                    // 如果开启了麦克风，隐藏item_ll
                    if (micEnabled) {
                        val itemLl = it.findViewById<View>(R.id.item_ll)
                        itemLl?.visibility = View.GONE
                    }
                    // 隐藏item_ll1和item_ll2
                    val view1 = it.findViewById<View>(R.id.item_ll1)
                    // Only rows that are currently visible are set to GONE; the item flags stay as
                    // they are, so the next drag end can bring the rows back.
                    if (view1 != null && view1.visibility == View.VISIBLE) {
                        val itemLl1 = it.findViewById<View>(R.id.item_ll1)
                        itemLl1?.visibility = View.GONE
                    }
                    val view2 = it.findViewById<View>(R.id.item_ll2)
                    if (view2 != null && view2.visibility == View.VISIBLE) {
                        val itemLl2 = it.findViewById<View>(R.id.item_ll2)
                        itemLl2?.visibility = View.GONE
                    }
                    // 隐藏到边界
                    slideOutToEdge(it)
                }
            }
        }
    }

    /**
     * These three lists are parallel: updateItem finds a row's index in ids and uses the same
     * index for the icon and name view ids.
     */
    val ids: List<Int> by lazy { listOf(R.id.item_ll1, R.id.item_ll2) }
    val idsIcon: List<Int> by lazy { listOf(R.id.item_icon1, R.id.item_icon2) }
    val idsName: List<Int> by lazy { listOf(R.id.item_name1, R.id.item_name2) }

    /**
     * addViewToContent must run first, because the other two steps read rootView and do nothing
     * while it is null.
     */
    init {
        addViewToContent()
        setTouchListener()
        setItemClickListeners()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener() {
        // If inflation left rootView null, no drag handling is installed.
        val root = rootView ?: return
        // Only the ball takes drag touches; the rows use the click listeners set up in
        // setItemClickListeners.
        root.findViewById<View>(R.id.ball_fl)?.let { ballView ->
            ballView.setOnTouchListener { _, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Cancelling an Android animator also calls onAnimationEnd, which queues a
                        // hide message; removeMessages below comes after this, so that message is
                        // dropped.
                        snapAnimator?.cancel()
                        downTime = System.currentTimeMillis()
                        downX = event.x
                        downY = event.y
                        // The panel's position in parent coordinates at the press, used later by
                        // isClick.
                        downViewX = root.x
                        downViewY = root.y
                        // Starting from the current translationX lets a drag that begins while the
                        // panel is slid out continue from that offset.
                        offsetX = root.translationX

                        // Restoring full alpha marks the panel as fully shown for
                        // applyMicrophoneState, updateItem and show.
                        root.alpha = 1.0f

                        handler.removeMessages(MSG_HIDE)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // downX为按下时X轴方向坐标
                        // event.getX()为现在手指X方向坐标
                        val dx = event.x - downX
                        // The event coordinates are relative to the ball, which moves with root,
                        // so each delta is the movement since the last applied translation. For
                        // example, a press at x 30 and a move to 40 shifts the panel 10 px, and
                        // the next event reads near 30 again.
                        val dy = event.y - downY
                        offsetX += dx
                        offsetY += dy
                        root.translationX = offsetX
                        root.translationY = offsetY
                        // Keeps the panel drawn above the content frame's other children while it
                        // is dragged.
                        root.bringToFront()
                    }

                    MotionEvent.ACTION_UP -> {
                        Log.i("FloatBallView", "initDrag: downX:$downViewX, downY:$downViewY, x:${root.x}, y:${root.y}")
                        // Both the elapsed time and the panel's displacement must stay small for
                        // the release to count as a ball click; the snap-back below runs either
                        // way.
                        if (isClick(root.x, root.y)) {
                            myClickListener?.onClick(ballView)
                        }
                        //设置边界，边界判定以当前可移动区域判定
                        if (root.y < 0) {
                            // Example: with root.y at -30, offsetY grows by 30, which puts the
                            // panel's top at 0.
                            offsetY += abs(root.y)
                            root.translationY = offsetY
                        }
                        // Example: with a parent height of 1000, a root height of 200 and root.y
                        // at 850, offsetY shrinks by 50, so the panel ends at y 800.
                        if (root.y > parent!!.height - root.height) {
                            offsetY -= abs(
                                root.y - (parent!!.height - root.height).toFloat()
                            )
                            root.translationY = offsetY
                        }
                        //设置只能沿竖直方向滑动
                        val locationAnimator: ValueAnimator = ValueAnimator.ofInt(
                            root.translationX.toInt(), 0
                        )
                        // Bounces only the horizontal offset from its current value to 0 over 800
                        // ms; the vertical position keeps the clamped value.
                        locationAnimator.duration = 800
                        locationAnimator.repeatCount = 0
                        locationAnimator.interpolator = BounceInterpolator()
                        // The animator uses ints, so translationX moves in whole pixels, and
                        // offsetX follows it so the next drag starts from the same value.
                        locationAnimator.addUpdateListener(AnimatorUpdateListener { animation ->
                            val value = animation.animatedValue as Int
                            offsetX = value.toFloat()
                            root.translationX = offsetX
                        })
                        //设置当view translationX变化为初始值后才设置显示float_ball_bg和ids
                        locationAnimator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}

                            override fun onAnimationRepeat(animation: Animator) {}

                            // Each enabled row that is currently GONE is shown again, together
                            // with the background, and then the auto-hide timer starts again.
                            override fun onAnimationEnd(animation: Animator) {
                                if (micEnabled) {
                                    val itemLl = rootView?.findViewById<View>(R.id.item_ll)
                                    if (itemLl != null && itemLl.visibility == View.GONE) {
                                        rootView?.findViewById<View>(R.id.float_ball_bg)?.visibility =
                                            View.VISIBLE
                                        rootView?.findViewById<View>(R.id.item_ll)?.visibility =
                                            View.VISIBLE
                                    }
                                }
                                if (item1Visible) {
                                    val itemLl = rootView?.findViewById<View>(R.id.item_ll1)
                                    if (itemLl != null && itemLl.visibility == View.GONE) {
                                        rootView?.findViewById<View>(R.id.float_ball_bg)?.visibility =
                                            View.VISIBLE
                                        rootView?.findViewById<View>(R.id.item_ll1)?.visibility =
                                            View.VISIBLE
                                    }
                                }
                                if (item2Visible) {
                                    val itemLl2 = rootView?.findViewById<View>(R.id.item_ll2)
                                    if (itemLl2 != null && itemLl2.visibility == View.GONE) {
                                        rootView?.findViewById<View>(R.id.float_ball_bg)?.visibility =
                                            View.VISIBLE
                                        rootView?.findViewById<View>(R.id.item_ll2)?.visibility =
                                            View.VISIBLE
                                    }
                                }
                                //重新打开隐藏计时
                                handler.sendEmptyMessageDelayed(MSG_HIDE, AUTO_HIDE_DELAY_MS)
                            }

                            override fun onAnimationCancel(animation: Animator) {}
                        })
                        // Stored so that ACTION_DOWN can cancel it.
                        snapAnimator = locationAnimator
                        locationAnimator.start()
                    }
                }
                // 返回true消费事件
                true
            }
        }
    }

    /**
     * 滑动到边界，并将alpha半透明化
     */
    private fun slideOutToEdge(view: View) {
        // Always starts from translationX 0 and moves right by half of fb_ball_width in pixels, so
        // half of the ball stays on screen; the alpha drops to 0.4 at the same time. No new hide
        // timer is started.
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.interpolator = DecelerateInterpolator()

        val slideOut = ObjectAnimator.ofFloat(
            view,
            "translationX",
            0f,
            activity.resources.getDimension(R.dimen.fb_ball_width) / 2
        )
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.4f)

        animatorSet.playTogether(slideOut, fadeOut)
        animatorSet.start()
    }

    /**
     * 修改是否显示麦克风
     * @param on 显示或隐藏
     */
    fun applyMicrophoneState(on: Boolean) {
        // The flag is always stored, but the views change only while the panel is fully shown; if
        // it is faded, the next drag end applies the flag. Turning the microphone off leaves the
        // background as it is and clears the image's activated state.
        micEnabled = on
        if (rootView?.alpha == 1.0f) {
            if (micEnabled) {
                rootView?.findViewById<View>(R.id.float_ball_bg)?.visibility = View.VISIBLE
                rootView?.findViewById<View>(R.id.item_ll)?.visibility =
                    View.VISIBLE
            } else {
                rootView?.findViewById<View>(R.id.item_ll)?.visibility =
                    View.GONE
                rootView?.findViewById<ImageView>(R.id.game_microphone_img)?.isActivated = false
            }
        }

    }


    /**
     * 切换麦克风
     *
     * @return 切换后是否开麦
     */
    fun toggleMicrophone(): Boolean {
        // Flips micOn whether or not the row is enabled, then sets the label and the image's
        // selected state to match, and returns the new state.
        val microphoneTv = rootView?.findViewById<TextView>(R.id.game_microphone_tv)
        val microphoneImg = rootView?.findViewById<ImageView>(R.id.game_microphone_img)
        if (micOn) {
            micOn = false
            microphoneTv?.text = "开麦"
            microphoneImg?.isSelected = false
        } else {
            micOn = true
            microphoneTv?.text = "闭麦"
            microphoneImg?.isSelected = true
        }
        return micOn
    }

    /**
     * 更新悬浮球右侧的item，比如更换图标，更换文字，更换状态
     */
    fun updateItem(itemId: Int, itemArgs: Bundle?) {
        // A null bundle leaves everything unchanged, including the item flags.
        if (itemArgs == null) {
            return
        }
        // Bundle getters return 0, null and false for missing keys, so a bundle without iconEnable
        // hides the row.
        val iconResId = itemArgs?.getInt("iconResId")
        val iconName = itemArgs?.getString("iconName")
        val itemVisibility = itemArgs?.getBoolean("iconEnable")
        // This follows iconEnable on each update of that item.
        if (itemId == R.id.item_ll1) {
            item1Visible = itemVisibility == true
        }
        if (itemId == R.id.item_ll2) {
            item2Visible = itemVisibility == true
        }

        // 修改bgView的可见性
        rootView?.findViewById<View>(R.id.float_ball_bg)?.visibility = if (itemVisibility == true || micEnabled || item1Visible || item2Visible) View.VISIBLE else View.GONE

        // The flags and the background are updated above even for an id that is not in ids, such
        // as R.id.item_ll, and then no row is touched. The background shows if any row is enabled
        // or the microphone row is enabled.
        val i = ids.indexOf(itemId)
        if (i > -1) {
            // 找到itemView
            val itemView = rootView?.findViewById<View>(itemId)
            // 并更新可见性
            itemView?.visibility = if (itemVisibility == true) View.VISIBLE else View.GONE
            // Row visibility is applied at once, but the icon and name are refreshed only while
            // the panel is fully shown.
            if (rootView?.alpha == 1.0f) {
                // 更新icon图片
                // 开启
                if (itemVisibility == true) {
                    idsIcon.getOrNull(i)?.let { itemView?.findViewById<ImageView>(it)?.setImageResource(iconResId!!) }
                    // 更新name文字
                    idsName.getOrNull(i)?.let { itemView?.findViewById<TextView>(it)?.text = iconName }
                    // The tag keeps the icon resource id on the row view, which the click listener
                    // receives.
                    itemView?.tag = iconResId
                } else {

                    // A disabled row keeps its icon and name; only the icon's activated state is
                    // cleared.
                    idsIcon.getOrNull(i)?.let { itemView?.findViewById<ImageView>(it)?.isActivated = false }
                }
            }
        }
    }

    /**
     * All three rows send clicks to this class's onClick, which passes them on to myClickListener.
     */
    private fun setItemClickListeners() {
        rootView?.findViewById<View>(R.id.item_ll)?.setOnClickListener(this)
        rootView?.findViewById<View>(R.id.item_ll1)?.setOnClickListener(this)
        rootView?.findViewById<View>(R.id.item_ll2)?.setOnClickListener(this)
    }

    /**
     * The layout is inflated without a parent, so its root layout attributes are not applied; the
     * FrameLayout params below set the size, gravity and margins instead.
     */
    private fun addViewToContent() {
        parent = activity.findViewById(android.R.id.content)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.float_ball_right_view, null)

        //添加麦克风控制
        applyMicrophoneState(micEnabled)

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Pinned to the top right with margins, so the dragging and the snap to translationX 0 are
        // measured from that corner.
        params.gravity = Gravity.RIGHT or Gravity.TOP
        params.topMargin = activity.resources.getDimensionPixelOffset(R.dimen.fb_right_top_margin)
        params.rightMargin = activity.resources.getDimensionPixelOffset(R.dimen.fb_right_right_margin)
        parent?.addView(rootView, params)
    }

    /**
     * 展示悬浮球右侧按钮
     */
    fun show() {
        // The hide timer starts only when the panel is fully shown; a faded panel stays as it is
        // until it is touched or slideInFromEdge runs.
        rootView?.visibility = View.VISIBLE
        if (rootView?.alpha == 1.0f) {
            handler.sendEmptyMessageDelayed(MSG_HIDE, AUTO_HIDE_DELAY_MS)
        }
    }

    /**
     * 从边界滑入，并恢复不透明
     */
    fun slideInFromEdge(view: View) {
        // Mirrors slideOutToEdge from half a ball width back to 0 and from 0.4 alpha to full, then
        // starts the hide timer when the animation ends.
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.interpolator = DecelerateInterpolator()

        val slideIn = ObjectAnimator.ofFloat(
            view,
            "translationX",
            activity.resources.getDimension(R.dimen.fb_ball_width) / 2, 0f
        )
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1.0f)

        animatorSet.playTogether(slideIn, fadeIn)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                handler.sendEmptyMessageDelayed(MSG_HIDE, AUTO_HIDE_DELAY_MS)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }

    /**
     * 游戏logo设置
     * @param url 链接路径
     */
    fun loadGameLogo(url: String?) {
        // Loads the logo through GlideImageLoader into game_logo_img inside the panel.
        GlideImageLoader.getInstance().loadImage(
            activity,
            url,
            rootView?.findViewById(R.id.game_logo_img)
        )
    }

    /**
     * 悬浮球右侧按钮中，如果正在展示状态，取消自动隐藏操作
     */
    fun cancelAutoHide() {
        // Removes only hide messages that are still pending; animations already running go on.
        handler.removeMessages(MSG_HIDE)
    }

    /** Forgets the added items and stops the pending auto hide, as for a freshly shown ball. */
    fun reset() {
        cancelAutoHide()
        item1Visible = false
        item2Visible = false
        // Only the two item rows are collapsed; the background and the microphone row stay as they
        // are.
        rootView?.findViewById<View>(R.id.item_ll1)?.visibility = View.GONE
        rootView?.findViewById<View>(R.id.item_ll2)?.visibility = View.GONE
    }

    /**
     * 隐藏悬浮球右侧按钮
     */
    fun hide() {
        // Changes only visibility; a hide message that is still pending will still collapse the
        // rows and slide the panel out.
        rootView?.visibility = View.GONE
    }

    /**
     * 立即隐藏悬浮球右侧按钮
     */
    fun postHide() {
        // Queues the same collapse-and-slide-out path as the timer with no delay, so it runs on a
        // later pass of the main loop rather than inside this call.
        handler.sendEmptyMessage(MSG_HIDE)
    }

    /**
     * 是否展示中
     */
    fun isShowing(): Boolean {
        return rootView != null && rootView!!.visibility == View.VISIBLE
    }

    /**
     * Row clicks are passed on with the clicked view; nothing happens if no listener is set.
     */
    override fun onClick(view: View?) {
        myClickListener?.onClick(view)
    }

    private fun isClick(upX: Float, upY: Float): Boolean {
        // Example: a release 100 ms after the press with the panel moved 10 px counts as a click,
        // while the same move at 200 ms or a 20 px move does not. Only the net displacement
        // counts, so a drag that returns near its start within 150 ms also counts.
        return System.currentTimeMillis() - downTime < CLICK_TIME_LIMIT_MS && abs((upX - downViewX).toDouble()) < 15f && abs(
            (upY - downViewY).toDouble()
        ) < 15f
    }

    /**
     * Replaces any earlier listener; this one receives both ball and row clicks.
     */
    fun setOnMyClickListener(clickListener: ClickListener) {
        myClickListener = clickListener
    }

}
