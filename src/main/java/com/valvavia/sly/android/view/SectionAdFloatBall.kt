/*
 * Puts a draggable floating ad ball on an activity's decor view or a fragment's root view,
 * anchored to the bottom-end corner. Each constructor holds its host weakly, then inflates and
 * attaches the view and binds the touch and close handlers, in that order. The touch handler moves
 * the ball by translation and treats a short, still touch as a click on the ad. After a real drag
 * it clamps the ball vertically inside the container, bounces it back to its horizontal anchor,
 * and saves the vertical offset to a memory cache. initTranslationY reads that offset back, so a
 * later ball reopens at the same height. Ad taps and close taps both go to the one ClickListener
 * set by setOnMyClickListener.
 */
package com.valvavia.sly.android.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import java.lang.ref.WeakReference
import kotlin.math.abs
import listeners.ClickListener

class SectionAdFloatBall : View.OnClickListener {
    /**
     * Only one of activityRef and fragmentRef is set, depending on the constructor, and every
     * lookup tries the activity first.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var fragmentRef: WeakReference<Fragment>? = null
    // 传进来的argument
    var args: Bundle? = null

    // 可拖拽的浮球
    private var floatView: FrameLayout? = null

    // 广告图片
    private var adImage: AnimViewWrapper? = null

    // 关闭
    private var closeView: ImageView? = null

    // activity的根布局
    private var container: FrameLayout? = null

    /**
     * Recorded on ACTION_DOWN and read by isClickAt to tell a tap from a drag.
     */
    private var downTime: Long = 0
    private var downX: Float = 0F
    private var downY: Float = 0F

    /**
     * Running offsets, mirrored into the view's translation; they persist across gestures, so each
     * drag continues from where the last one ended.
     */
    private var translationX: Float = 0F
    private var translationY: Float = 0F

    /**
     * The view's position at touch-down, where x is its left plus its translation.
     */
    private var downViewX: Float = 0F
    private var downViewY: Float = 0F

    // 判断是否正在拖动
    private var isDrag = false
    /**
     * Kept so a new touch-down can cancel a bounce that is still running.
     */
    private var snapAnimator: ValueAnimator? = null

    private var clickListener: ClickListener? = null

    companion object {
        /**
         * Maximum press duration, in milliseconds, for a gesture to count as a click.
         */
        const val CLICK_TIME_THRESHOLD = 150
    }

    /**
     * initView must run first because both bind methods use floatView and closeView. If inflation
     * fails, those stay null and the bind calls do nothing.
     */
    constructor(host: Activity, bundle: Bundle? = null) {
        this.activityRef = WeakReference(host)
        this.args = bundle
        initView()
        bindTouchListener()
        bindCloseListener()
    }

    constructor(host: Fragment, bundle: Bundle? = null) {
        this.fragmentRef = WeakReference(host)
        this.args = bundle
        initView()
        bindTouchListener()
        bindCloseListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindTouchListener() {
        floatView?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    snapAnimator?.cancel()
                    downTime = System.currentTimeMillis()
                    downX = event.x
                    downY = event.y

                    downViewX = v.x
                    downViewY = v.y
                }
                MotionEvent.ACTION_MOVE -> {
                    isDrag = true
                    // event.x is relative to the view, which follows the finger, so each move adds
                    // only the step since the last frame. Pressing at x=20 and moving 10px gives
                    // event.x 30, adding 10. After the shift, the same finger position reads 20
                    // again.
                    translationX += event.x - downX
                    translationY += event.y - downY
                    v.translationX = translationX
                    v.translationY = translationY
                    v.bringToFront()
                }
                MotionEvent.ACTION_UP -> {
                    isDrag = false
                    Log.i("wwj", "initDrag: ${v.translationX}, ${v.translationY}")
                    // Compares the view's position, not the finger's, so a press that barely moved
                    // the ball within 150 ms counts as a click.
                    if (isClickAt(v.x, v.y)) {
                        Log.i("wwj", "initDrag: isOnClickEvent")
                        onClick(adImage)
                    } else {
                        // 超出上边界
                        if (v.y < 0) {
                            // Example: with v.y at -40, translationY grows by 40, so the ball's
                            // top sits at the container's top.
                            translationY += abs(v.y)
                            v.translationY = translationY
                        }

                        // 超出下边界
                        if (v.y > (container!!.height - v.height).toFloat()) {
                            translationY -= abs(v.y - (container!!.height - v.height).toFloat())
                            v.translationY = translationY
                        }

                        // X轴的定位回弹
                        val translationXAnim = ValueAnimator.ofInt(v.translationX.toInt(), 0)
                        snapAnimator = translationXAnim
                        translationXAnim.apply {
                            duration = 1000
                            repeatCount = 0
                            interpolator = BounceInterpolator()
                            addUpdateListener {
                                translationX = (it.animatedValue as Int).toFloat()
                                v.translationX = translationX
                            }
                        }.start()

                        // 保存上下定位
                        CacheMemoryStaticUtils.put(
                            "app_ad2_fb_translation_y",
                            translationY
                        )
                    }
                }
            }
            true
        }
    }

    fun initView() {
        // Uses the activity's decor view, or else the fragment's root view. as? yields null for a
        // non-FrameLayout, and then the ball is never attached.
        container = (activityRef?.get()?.window?.decorView ?: fragmentRef?.get()?.view) as? FrameLayout

        // requireActivity throws if the fragment is not attached.
        val contentView =
            ((activityRef?.get() ?: fragmentRef?.get()
                ?.requireActivity())?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(
                R.layout.ad_float_ball_view,
                null
            )

        floatView = contentView as? FrameLayout
        adImage = floatView?.findViewById(R.id.ad_img)
        closeView = floatView?.findViewById(R.id.ad_close)

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM or Gravity.END

        // When a bundle is present, getInt returns 0 for a missing key, so the 156dp fallback
        // applies only when args is null.
        layoutParams.bottomMargin = args?.getInt("bottomMargin") ?: SizeUtils.dp2px(156F)
        container?.addView(floatView, layoutParams)

        Log.i("SectionAdFloatBall", "initView $container, ${fragmentRef?.get().toString()}")
    }

    /**
     * Needs an "ad_url" string in args. Without args or a URL, nothing loads and the visibility
     * stays as it was.
     */
    fun loadAndShow() {
        args?.let { bundle ->
            bundle.getString("ad_url")?.let { imgUrl ->
                loadImage(imgUrl)
                show()
            }
        }
    }

    /**
     * Same lookup as loadAndShow, but the image loads while the ball stays hidden.
     */
    fun loadAndHide() {
        args?.let { bundle ->
            bundle.getString("ad_url")?.let { imgUrl ->
                loadImage(imgUrl)
                hide()
            }
        }
    }

    fun loadImage(url: String?) {
        GlideImageLoader.getInstance().displayImage(
            adImage,
            activityRef?.get() ?: fragmentRef?.get()?.context,
            url
        )
    }

    fun bindCloseListener() {
        // The close button reports to onClick with closeView as the view, so the listener can tell
        // it apart from an ad tap, which passes adImage.
        closeView?.setOnClickListener(this)
    }

    fun hide() {
        floatView?.visibility = View.GONE
    }

    fun show() {
        floatView?.visibility = View.VISIBLE
    }

    // 判断down到up事件是否属于一次点击事件
    fun isClickAt(upX: Float, upY: Float): Boolean {
        val clickDiff = 15
        if (System.currentTimeMillis() - downTime < CLICK_TIME_THRESHOLD && abs(upX - downViewX) < clickDiff && abs(
                upY - downViewY
            ) < clickDiff
        ) return true
        return false
    }

    fun removeFromParent() {
        container?.removeView(floatView)
    }

    override fun onClick(v: View?) {
        clickListener?.onClick(v)
    }

    fun setOnMyClickListener(listener: ClickListener) {
        this.clickListener = listener
    }

    // 每次显示浮球按上次离开的地方继续显示
    fun initTranslationY() {
        val inAppFbTranslationY = CacheMemoryStaticUtils.get("app_ad2_fb_translation_y", -1f)
        if (!isDrag && inAppFbTranslationY != -1f && inAppFbTranslationY != translationY) {
            translationY = inAppFbTranslationY
            floatView?.translationY = translationY
        }
    }
}
