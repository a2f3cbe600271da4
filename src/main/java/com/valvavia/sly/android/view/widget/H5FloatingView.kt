/*
 * Shows a draggable floating button over the host activity's decor view, holding a game image, an
 * animated WebP badge and a close button. Construction inflates and adds the view, then wires
 * touch and close handlers. After that, callers toggle visibility, swap the image, reapply the
 * cached vertical offset or remove the view. A short touch with little movement counts as a click
 * on the game image. A drag instead keeps the button inside the root vertically, bounces its
 * horizontal offset back to zero and caches the vertical offset in memory, so restoreTranslation
 * on this or a later instance can reapply it.
 */
package com.valvavia.sly.android.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.webp.WebPDrawable
import listeners.ClickListener
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Every use of the host activity goes through get() with a safe call, so work that needs it is
 * skipped once the activity has been collected.
 */
class H5FloatingView(val mHostActivity: WeakReference<SlyActivity>) : View.OnClickListener {
    fun getHostActivity(): WeakReference<SlyActivity> = mHostActivity

    private var rootLayout: FrameLayout? = null
    private var floatView: FrameLayout? = null
    private var gameImage: ImageView? = null
    private var closeButton: ImageView? = null
    /**
     * Finger position in the view's own coordinates and the view's on-screen position, both taken
     * at ACTION_DOWN.
     */
    private var downTime: Long = 0
    private var downY: Float = 0F
    private var downX: Float = 0F
    /**
     * Accumulated offsets applied to floatView; they persist between gestures, so each drag
     * continues from where the last one ended.
     */
    private var translationY: Float = 0F
    private var translationX: Float = 0F
    private var downViewX: Float = 0F
    private var downViewY: Float = 0F
    private var isDragging: Boolean = false
    private var snapAnimator: ValueAnimator? = null
    private var clickListener: ClickListener? = null //点击回调监听器
    private var imageUrl: String? = null

    /**
     * Attaching must come first: the two bind calls reach floatView and closeButton through safe
     * calls and would do nothing while those are still null.
     */
    init {
        attachFloatView()
        bindTouchListener()
        bindCloseClick()
    }

    //-------------------函数: start

    /**
     * 添加FloatView到Root布局
     */
    private fun attachFloatView() {
        // If the activity is gone or the decor view is not a FrameLayout, rootLayout stays null
        // and no button is added.
        rootLayout = mHostActivity.get()?.window?.decorView as? FrameLayout

        // 移除已经存在的浮动按钮
        this.rootLayout?.children?.forEach {
            // Drops any earlier child with the h5_floating id before a new button is added.
            if (it.id == R.id.h5_floating) {
                rootLayout?.removeView(it)
            }
        }

        // Inflated without a parent, so the layout params built below decide placement.
        floatView = (mHostActivity.get()?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as? LayoutInflater)?.inflate(R.layout.layout_float_h5, null) as? FrameLayout
        gameImage = floatView?.findViewById<ImageView>(R.id.civ_game)
        closeButton = floatView?.findViewById<ImageView>(R.id.iv_game_close)
        floatView?.findViewById<ImageView>(R.id.h5_game_playing)
            ?.setImageDrawable(WebPDrawable.fromResource(mHostActivity.get(), R.drawable.h5_floating))

        // 创建浮动按钮的 LayoutParams
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.gravity = Gravity.END or Gravity.BOTTOM
            // Pins the button to the end-bottom corner, 170dp above the bottom; all translations
            // are offsets from this spot.
            it.bottomMargin = SizeUtils.dp2px(170f)
        }.let {
            rootLayout?.addView(floatView, it)
        }
    }

    fun loadImageIfChanged(imageUrl: String?): Boolean {
        // TextUtils.equals treats two nulls as equal. The URL is recorded and true is returned
        // even when the activity is gone and no load was started.
        if (!TextUtils.equals(imageUrl, this.imageUrl)) {
            mHostActivity.get()?.also {
                GlideImageLoader.getInstance().loadImage(it, imageUrl, gameImage)
            }

            this.imageUrl = imageUrl

            return true
        }

        return false
    }

    fun restoreTranslation() {
        // The -1f default means nothing is cached yet; the value is written only when a drag ends.
        CacheMemoryStaticUtils.get("app_h5_fb_translation_y", -1f).also {
            // Skipped during a drag so the button does not jump away from the finger, and skipped
            // when the offset already matches.
            if (!isDragging && it != -1f && it != translationY) {
                translationY = it
                floatView?.post {
                    floatView?.translationY = translationY
                }
            }
        }
    }

    fun hideFloatView() {
        floatView?.post {
            floatView?.visibility = View.GONE
        }
    }

    fun showFloatView() {
        floatView?.post {
            floatView?.visibility = View.VISIBLE
        }
    }

    fun removeFloatView() {
        // Removal and clearing run together on the root's queue; after that, every call on this
        // instance hits null views and does nothing.
        rootLayout?.post {
            rootLayout?.removeView(floatView)
            clearReferences()
        }
    }

    fun bindCloseClick() {
        closeButton?.setOnClickListener(this)
    }

    private fun clearReferences() {
        rootLayout = null
        floatView = null
        gameImage = null
        closeButton = null
        clickListener = null
    }

    /**
     * Receives both close-button taps and taps forwarded from the touch handler, passing the
     * touched view on to the listener.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
    }

    /**
     * 是否属于点击
     */
    private fun isTapGesture(upX: Float, upY: Float): Boolean {
        // A tap needs less than CLICK_TIMEOUT_MS since ACTION_DOWN and under 15 px of view
        // movement on each axis: released after 120 ms with a 10 px shift is a tap, while the same
        // shift after 200 ms is a drag.
        return System.currentTimeMillis() - downTime < CLICK_TIMEOUT_MS
                && abs(upX - downViewX) < 15
                && abs(upY - downViewY) < 15
    }

    /**
     * 设置点击回调监听器
     */
    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }
    //-------------------函数: end

    companion object {
        const val CLICK_TIMEOUT_MS = 150
    }

    /**
     * 绑定触摸监听器
     */
    private fun bindTouchListener() {
        // Returning true consumes every event, so the view's own click handling never runs and
        // taps are detected here instead.
        floatView?.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops a running bounce so it does not fight the new drag over translationX.
                    snapAnimator?.cancel()
                    // 按下时记录手指的位置
                    downTime = System.currentTimeMillis()
                    downX = event.x
                    downY = event.y
                    downViewX = view.x
                    downViewY = view.y
                }

                MotionEvent.ACTION_MOVE -> {
                    // 移动时更新 translationX 和 translationY 的值
                    isDragging = true
                    // Event coordinates are local to the view, which moves with its translation,
                    // so each difference is how far the finger has slipped from the point first
                    // pressed on the view.
                    translationX += event.x - downX
                    translationY += event.y - downY
                    // 更新浮动按钮的位置
                    view.translationX = translationX
                    view.translationY = translationY
                    // 将浮动按钮置于其他控件之上
                    view.bringToFront()
                }

                MotionEvent.ACTION_UP -> {
                    isDragging = false
                    //--------------判断点击和滑动：start
                    if (isTapGesture(view.x, view.y)) {
                        onClick(gameImage)
                    } else {
                        // Example: view.y of -50 raises translationY by 50, putting the top edge
                        // back at 0.
                        if (view.y < 0) {
                            translationY += abs(view.y)
                            view.translationY = translationY
                        }
                        // Example: with a 2000 px root and a 200 px view, view.y of 1900 lowers
                        // translationY by 100, so the bottom edge sits at 2000.
                        if (view.y > rootLayout!!.height - view.height) {
                            translationY -=
                                abs(view.y - (rootLayout!!.height - view.height).toFloat())
                            view.translationY = translationY
                        }
                        // Animates the horizontal offset from its current value to 0 over one
                        // second with a bounce, updating both the field and the view on each
                        // frame.
                        ValueAnimator.ofInt(view.translationX.toInt(), 0).also {
                            it.duration = 1000L
                            it.repeatCount = 0
                            it.interpolator = BounceInterpolator()
                        }.also {
                            it.addUpdateListener {
                                translationX = (it.animatedValue as Int).toFloat()
                                view.translationX = translationX
                            }
                            snapAnimator = it
                            it.start()
                        }
                        // 缓存上下偏移量
                        CacheMemoryStaticUtils.put(
                            "app_h5_fb_translation_y",
                            translationY
                        )
                    }
                    //--------------判断点击和滑动：end
                }
            }

            true
        }
    }
}
