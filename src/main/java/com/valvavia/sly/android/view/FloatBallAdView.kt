/*
 * Adds a draggable floating ad ball to the activity's decor view, anchored at the bottom end
 * corner. Construction inflates and attaches the view and wires the close icon, but dragging only
 * works after setupDragListener is called. While the finger moves, each step is added to a stored
 * translation. On release, a short press that barely moved counts as a click. Otherwise the
 * vertical offset is clamped inside the decor view, the horizontal offset bounces back to zero,
 * and the vertical offset is saved to the in-memory cache so restoreTranslationY can apply it
 * again later.
 */
package com.valvavia.sly.android.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import listeners.ClickListener
import kotlin.math.abs

/**
 * Floating ad ball over the decor view. It can be dragged, springs back to the end edge
 * horizontally, and keeps its vertical offset across screens through CacheMemoryStaticUtils.
 */
class FloatBallAdView constructor(val activity: Activity) : View.OnClickListener {

    companion object {
        /**
         * A release counts as a click only if the press lasted less than this many milliseconds
         * and the view moved less than 15 pixels on each axis.
         */
        private const val CLICK_TIME_THRESHOLD = 150 //区分点击与拖动的时间阈值
    }

    var floatView: FrameLayout? = null
    private var closeIcon: ImageView? = null
    private var closeWrapper: AnimViewWrapper? = null
    private var decorView: FrameLayout? = null
    private var onClickListener: ClickListener? = null

    private var pressTime: Long = 0//这个值表示手指按下的时刻
    private var originX: Float = 0f//这个值表示手指按下时控件的坐标
    private var originY: Float = 0f
    private var downX: Float = 0f//这个值表示手指第 一次触摸屏幕时x的距离
    private var downY: Float = 0f
    /**
     * These accumulated offsets are copied onto the view's translation and kept between drags, so
     * each new drag continues from where the last one ended.
     */
    private var translationX: Float = 0f//这个值表示控件每次慢慢移动一小段距离时的持续偏移X量
    private var translationY: Float = 0f
    /**
     * This is true from the first move until release; restoreTranslationY does nothing while it is
     * set, so a restore cannot move the ball in the middle of a drag.
     */
    private var dragging: Boolean = false
    private var snapAnimator: ValueAnimator? = null

    init {
        initView()
        bindCloseListener()
    }

    /**
     * 对控件进行拖动或添加点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupDragListener() {
        floatView?.setOnTouchListener { view, event -> handleTouch(view, event) }
    }

    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a running snap-back so its updates do not overwrite the new drag's
                // translation.
                snapAnimator?.cancel()
                pressTime = System.currentTimeMillis()
                // event.x and event.y are relative to the view, and the view follows the finger,
                // so each move's distance from the down point is the step since the last move:
                // with the press at local x 20 and a move reported at 25, translationX grows by 5
                // and the finger is again near local 20.
                downX = event.x
                downY = event.y
                originX = view.x
                originY = view.y
            }
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                translationX += (event.x - downX)
                translationY += (event.y - downY)
                view.translationX = translationX
                view.translationY = translationY
                view.bringToFront()
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
                Log.i("FloatBallAd", "initDrag: ${view.translationX}, ${view.translationY}")
                if (isClickEvent(view.x, view.y)) {
                    Log.i("FloatBallAd", "initDrag: isOnClickEvent")
                    onClick(view)
                } else {
                    // Clamps vertically: with a decor height of 2000, a view height of 200 and
                    // view.y at 1900, the bottom overshoots by 100 and translationY drops by 100;
                    // a negative y is raised by its size so the top sits at 0.
                    if (view.y < 0) {
                        translationY += abs(view.y)
                        view.translationY = translationY
                    }
                    if (view.y > decorView!!.height - view.height) {
                        translationY -= abs(view.y - (decorView!!.height - view.height))
                        view.translationY = translationY
                    }
                    val animator =
                        ValueAnimator.ofInt(view.translationX.toInt(), 0)
                    animator.duration = 1000
                    animator.repeatCount = 0
                    animator.interpolator = BounceInterpolator()
                    animator.addUpdateListener { animation -> onAnimationUpdate(view, animation) }
                    snapAnimator = animator
                    animator.start()
                    CacheMemoryStaticUtils.put("app_ad_fb_translation_y", translationY)
                }

            }
        }
        return true
    }

    private fun onAnimationUpdate(view: View, animation: ValueAnimator) {
        // The animated value is written to the field as well as to the view, so a drag that starts
        // after the bounce continues from the animated position; the animator runs on Int, so
        // values are whole pixels.
        translationX = (animation.animatedValue as Int).toFloat()
        view.translationX = translationX
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        decorView = activity.window.decorView as FrameLayout
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.ad_float_ball_banner_view, null) as FrameLayout?
        floatView = view
        closeIcon = view?.findViewById(R.id.ad_close)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.END or Gravity.BOTTOM
        // Adds the navigation bar height when the bar is visible.
        params.bottomMargin =
            if (BarUtils.isNavBarVisible(activity)) {
                activity.getResources()
                    .getDimensionPixelSize(R.dimen.room_ad_banner_margin_bottom) + BarUtils.getNavBarHeight()
            } else {
                activity.getResources()
                    .getDimensionPixelSize(R.dimen.room_ad_banner_margin_bottom)
            }
        decorView?.addView(floatView, params)
    }

    fun restoreTranslationY() {
        val old = CacheMemoryStaticUtils.get("app_ad_fb_translation_y", -1f)
        // -1 marks that no offset is stored, so a saved offset of exactly -1 is never restored.
        if (!dragging && old != -1f && old != translationY) {
            translationY = old
            floatView?.translationY = translationY
        }
    }

    private fun bindCloseListener() {
        closeIcon?.setOnClickListener(this)
    }

    fun hide(){
        floatView?.visibility = View.GONE
    }

    fun show(){
        floatView?.visibility = View.VISIBLE
    }

    fun removeFloatView() {
        decorView?.removeView(floatView)
    }

    /**
     * A click on the close icon and a click on the ball both end up here and pass the tapped view
     * to the listener.
     */
    override fun onClick(v: View?) {
        onClickListener?.onClick(v)
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.onClickListener = onClickListener
    }

    private fun isClickEvent(upX: Float, upY: Float): Boolean {
        return System.currentTimeMillis() - pressTime < CLICK_TIME_THRESHOLD && abs(upX - originX) < 15 && abs(upY - originY) < 15
    }
}
