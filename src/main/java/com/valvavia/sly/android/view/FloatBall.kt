/*
 * Adds a draggable floating ball to the activity's content frame and runs its show, drag,
 * snap-back and auto-collapse cycle. Touches drive the cycle. A press restores full opacity and
 * cancels any pending collapse, and moves shift the ball by translation. A release fires the click
 * listener for a short tap, keeps the ball vertically inside the content frame, then bounces it
 * back to its laid-out horizontal spot. When the bounce ends, a main-thread handler message
 * collapses the ball after a delay: it slides half out to the left and fades. The stored avatar
 * URL decides at each step whether the room avatar or the built-in icon is shown.
 */
package com.valvavia.sly.android.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader
import listeners.ClickListener
import kotlin.math.absoluteValue

// 悬浮球
class FloatBall constructor(private val activity: Activity) {

    /**
     * MSG_HIDE is the only message the handler acts on. HIDE_DELAY_MILLIS is how long the ball
     * stays expanded after a release or showBall. CLICK_TIME_LIMIT is the longest press, in
     * milliseconds, still counted as a tap.
     */
    companion object {
        const val MSG_HIDE = 1
        const val HIDE_DELAY_MILLIS: Long = 3000
        const val CLICK_TIME_LIMIT = 150
    }

    private var contentView: FrameLayout? = null
    var ballView: View? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * Running translation written to the ball on each move. X is reloaded from the view on every
     * press, while Y carries over between drags and is adjusted by the vertical clamp on release.
     */
    private var ballTranslationX = 0f
    private var ballTranslationY = 0f
    /**
     * Ball position at press, compared with its position at release to tell a tap from a drag.
     */
    private var originX = 0f
    private var originY = 0f
    private var downTime: Long = 0
    private var avatarUrl: String? = null
    private var onClickListener: ClickListener? = null
    /**
     * Bounce animator from the last release, kept so a new press can stop it partway.
     */
    private var snapAnimator: ValueAnimator? = null


    /**
     * Runs on the main looper, so the delayed collapse touches the view on the UI thread; every
     * other message code is ignored.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_HIDE) {
                ballView?.let { collapseBall(it) }
            }
        }
    }

    init {
        initView()
        setupTouchListener()
    }

    /**
     * Inflates the ball with no parent, then attaches it at the top-left of the activity's content
     * frame with margins from dimension resources. It is called once from init, before the touch
     * listener is set.
     */
    fun initView() {
        contentView = activity.findViewById(android.R.id.content)
        ballView = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let {
            it as LayoutInflater
        }.inflate(R.layout.float_ball_left_view_v2, null)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.TOP or Gravity.LEFT
        params.topMargin =
            activity.resources.getDimensionPixelOffset(R.dimen.fb_right_top_margin)
        params.leftMargin =
            activity.resources.getDimensionPixelOffset(R.dimen.fb_right_right_margin)
        contentView?.addView(ballView, params)
    }

    /**
     * Makes the ball visible and restarts the collapse timer only while it is fully opaque
     * (expanded); a ball already faded to 0.4 stays collapsed until touched.
     */
    fun showBall() {
        ballView?.visibility = View.VISIBLE
        if (ballView?.alpha == 1f) {
            handler.removeMessages(MSG_HIDE)
            handler.sendEmptyMessageDelayed(
                MSG_HIDE, HIDE_DELAY_MILLIS
            )
        }
    }

    /**
     * Slides the ball left by half the ball-width dimension while fading alpha from 1 to 0.4 over
     * 300 ms. With a 100 px width the ball ends at translationX -50, half out of its laid-out
     * spot. At the start the icon switches to the collapsed drawable, but only when no avatar is
     * set.
     */
    private fun collapseBall(view: View) {
        val set = AnimatorSet()
        set.duration = 300
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                if (TextUtils.isEmpty(avatarUrl)) {
                    val myselfIv = ballView?.findViewById<ImageView>(R.id.myself_img)
                    myselfIv?.setImageResource(R.drawable.fbl_myself_pack_up)
                }
            }

        })
        set.playTogether(
            ObjectAnimator.ofFloat(
                view, "translationX", 0f,
                -activity.resources.getDimension(R.dimen.fb_ball_width) / 2
            ),
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f)
        )
        set.start()
    }

    /**
     * A non-empty URL shows the room frame, hides the built-in icon and loads the image into the
     * avatar view. Null or empty does the reverse and picks the expanded or collapsed icon from
     * the current alpha, so the icon matches the ball's state.
     */
    fun setAvatarUrl(url: String? = null) {
        avatarUrl = url
        val flag = TextUtils.isEmpty(avatarUrl)
        if (!flag) {
            ballView?.findViewById<View>(R.id.room_fl)?.visibility = View.VISIBLE
            val myselfIv = ballView?.findViewById<ImageView>(R.id.myself_img)
            myselfIv?.visibility = View.GONE
            GlideImageLoader.getInstance().loadImage(
                activity,
                url,
                ballView?.findViewById<ImageView>(R.id.room_avatar)
            )
        } else {
            ballView?.findViewById<View>(R.id.room_fl)?.visibility = View.GONE
            val myselfIv = ballView?.findViewById<ImageView>(R.id.myself_img)
            myselfIv?.visibility = View.VISIBLE
            if (ballView?.alpha == 1f)
                myselfIv?.setImageResource(R.drawable.fbl_myself_expand)
            else
                myselfIv?.setImageResource(R.drawable.fbl_myself_pack_up)
        }

    }

    /**
     * Drops a pending collapse without changing what is shown; a later release or showBall
     * schedules it again.
     */
    fun cancelHide() {
        handler.removeMessages(MSG_HIDE)
    }


    fun hide() = hideBall()

    fun hideBall() {
        ballView?.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        ballView?.setOnTouchListener(View.OnTouchListener { mView, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Cancelling the running bounce also sends its end callback, which posts a
                    // collapse message; the removeMessages call at the end of this branch clears
                    // that message, so this order must be kept.
                    snapAnimator?.cancel()
                    downTime = System.currentTimeMillis()
                    downX = event.x
                    downY = event.y
                    // Layout position plus translation, saved for isClick. The X translation is
                    // reloaded because a collapse or bounce may have changed it.
                    originX = mView.x
                    originY = mView.y
                    ballTranslationX = mView.translationX
                    // Every press re-expands the ball: full opacity and, when there is no avatar,
                    // the expanded icon.
                    mView.alpha = 1f
                    if (TextUtils.isEmpty(avatarUrl)) {
                        val myselfIv = mView.findViewById<ImageView>(R.id.myself_img)
                        myselfIv.setImageResource(R.drawable.fbl_myself_expand)
                    }

                    handler.removeMessages(MSG_HIDE)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Event coordinates are relative to the ball, which moves with the finger, so
                    // each event's offset from the press point is the distance travelled since the
                    // last move and is added up.
                    ballTranslationX += event.x - downX
                    ballTranslationY += event.y - downY
                    mView.translationX = ballTranslationX
                    mView.translationY = ballTranslationY
                    // Keeps the ball above its sibling views in the content frame while it is
                    // dragged.
                    mView.bringToFront()
                }
                MotionEvent.ACTION_UP -> {
                    // Tested on the released position, before the clamp: under 150 ms and under 15
                    // px on both axes.
                    if (isClick(mView.x, mView.y)) {//一次点击事件
                        onClickListener?.onClick(mView)
                    }

                    //处理悬浮球的上下拖动在屏幕临界点的问题
                    if (mView.y < 0) {//超出顶部
                        // A negative y means the top edge is above the frame; adding its size
                        // moves the edge to 0, e.g. a y of -30 adds 30.
                        ballTranslationY += mView.y.absoluteValue
                        mView.translationY = ballTranslationY
                    }
                    // The lowest allowed y is the frame height minus the ball height. With a 2000
                    // px frame and a 100 px ball, a y of 1950 is 50 past 1900, so 50 is taken off
                    // the Y translation.
                    if ((contentView!!.height - mView.height).toFloat() < mView.y) {//超出非安全区底部
                        //悬浮球View的Y轴偏移量
                        ballTranslationY -= (mView.y - (contentView!!.height - mView.height).toFloat()).absoluteValue
                        mView.translationY = ballTranslationY
                    }
                    // Animates only the horizontal translation back to 0, in whole pixels, with a
                    // bounce over 800 ms. Each value is written to both the field and the view, so
                    // a press during the bounce starts from the current spot.
                    val animator = ValueAnimator.ofInt(mView.translationX.toInt(), 0)
                    animator.duration = 800
                    animator.repeatCount = 0
                    animator.interpolator = BounceInterpolator()
                    animator.addUpdateListener { value ->
                        ballTranslationX = (value.animatedValue as Int).toFloat()
                        mView.translationX = ballTranslationX
                    }
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}
                        // The collapse countdown starts only when the bounce finishes, not at
                        // release.
                        override fun onAnimationEnd(animation: Animator) {
                            handler.sendEmptyMessageDelayed(
                                MSG_HIDE, HIDE_DELAY_MILLIS
                            )
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}

                    })
                    snapAnimator = animator
                    animator.start()
                }
            }
            // Every event is consumed, so the view never gets a normal click and taps reach the
            // listener only through isClick.
            true
        })
    }


    private fun isClick(upX: Float, upY: Float): Boolean {
        val dx = upX - originX
        val dy = upY - originY
        return System.currentTimeMillis() - downTime < CLICK_TIME_LIMIT && dx.absoluteValue < 15
                && dy.absoluteValue < 15
    }

    /**
     * @return 悬浮球是否显示
     */
    fun isBallVisible(): Boolean {
        return ballView != null && ballView?.visibility == View.VISIBLE
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    fun setOnMyClickListener(listener: ClickListener) {
        onClickListener = listener
    }
}
