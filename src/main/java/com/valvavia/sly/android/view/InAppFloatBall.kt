/*
 * Builds a draggable floating panel inside an Activity's decor view, with a game row and a room
 * row, each with an avatar and a close button, plus a shared hint text. Construction inflates the
 * layout, adds it to the decor view at the bottom-end, registers it with the host activity if that
 * is a BaseActivity or BaseStartGameActivity, then wires the touch and close handlers. Touches
 * move the panel by translation. A short, nearly still touch counts as a tap and is routed by its
 * vertical position to GameFloatBallManager. A drag is clamped vertically and bounced back
 * horizontally, and its translationY is cached in memory so restoreTranslationY can reapply it.
 * Public setters toggle rows, avatars and hint text, and each row visibility change recomputes the
 * background and shadows.
 */
package com.valvavia.sly.android.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.gigamole.library.ShadowLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GlideImageLoader
import kotlin.math.abs
import listeners.ViewClickListener

/**
 * The Activity both hosts the view and supplies resources; the panel adds itself to the Activity's
 * window during construction, and removeFromWindow detaches it and clears the activity's
 * reference.
 */
class InAppFloatBall(val activity: Activity) {

    private var rootView: FrameLayout? = null

    private var floatLayout: LinearLayout? = null

    // 游戏条目的布局
    private var gameLayout: RelativeLayout? = null

    // 房间条目的布局
    private var roomLayout: RelativeLayout? = null

    // 游戏条目的头像
    private var gameAvatar: ImageView? = null

    // 房间条目的头像
    private var roomAvatar: ImageView? = null

    private var roomShadow: ShadowLayout? = null
    private var gameShadow: ShadowLayout? = null

    private var hintView: TextView? = null

    private var gameCloseView: ImageView? = null
    private var roomCloseView: ImageView? = null

    /**
     * The down values record the pointer and view position at ACTION_DOWN, while dragX and dragY
     * hold the total translation applied, so they carry over from one drag to the next.
     */
    private var downTime: Long = 0
    private var downY: Float = 0f
    private var downX: Float = 0f
    private var dragY: Float = 0f
    private var dragX: Float = 0f
    private var downViewX: Float = 0f
    private var downViewY: Float = 0f

    /**
     * True from the first ACTION_MOVE until ACTION_UP; restoreTranslationY checks it so a cached
     * position never overrides an active drag.
     */
    private var dragging: Boolean = false
    /**
     * Kept so a new ACTION_DOWN can cancel a bounce-back that has not finished.
     */
    private var snapAnimator: ValueAnimator? = null

    /**
     * Last loaded URLs, compared by setGameAvatar and setRoomAvatar so the same image is not
     * loaded again.
     */
    private var gameAvatarUrl: String = ""
    private var roomAvatarUrl: String = ""

    /**
     * Order matters: the touch and close listeners go on views that attachToWindow inflates, and
     * the null-safe calls would silently skip them if it ran later.
     */
    init {
        attachToWindow()
        bindTouchListener()
        bindCloseListeners()
    }

    /**
     * 如果view没有被拖动过，拿到缓存的最新translationY值，更新一下
     */
    fun restoreTranslationY() {
        // -1.0f is returned when nothing has been cached yet, i.e. before any drag has ended; the
        // cache is static memory, so a value stored by one Activity's panel also applies to the
        // next one.
        val translationY = CacheMemoryStaticUtils.get("in_app_fb_translation_y", -1.0f)
        if (!dragging && translationY != -1.0f && translationY != dragY) {
            dragY = translationY
            floatLayout?.translationY = dragY
        }
    }

    private fun bindCloseListeners() {
        gameCloseView?.setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(v: View?) {
                performCloseClick()
            }
        })

        roomCloseView?.setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(v: View?) {
                expandFloatBall()
            }
        })
    }

    /**
     * 将view添加到window
     */
    private fun attachToWindow() {

        // The decor view is cast to FrameLayout so that FrameLayout.LayoutParams with gravity can
        // place the panel over all content.
        rootView = activity.window.decorView as FrameLayout?

        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so the XML root's layout attributes are not applied; the
        // LayoutParams below decide size and position.
        floatLayout = inflater.inflate(R.layout.layout_float_window, null) as LinearLayout?

        gameLayout = floatLayout?.findViewById(R.id.rl_game_float)
        roomLayout = floatLayout?.findViewById(R.id.rl_room_float)
        gameAvatar = floatLayout?.findViewById(R.id.civ_game)
        roomAvatar = floatLayout?.findViewById(R.id.civ_room)
        roomShadow = floatLayout?.findViewById(R.id.shadow_layout_room)
        gameShadow = floatLayout?.findViewById(R.id.shadow_layout_game)
        hintView = floatLayout?.findViewById(com.synenix.cloudgame.R.id.tv_hint)

        gameCloseView = floatLayout?.findViewById(R.id.iv_game_close);
        roomCloseView = floatLayout?.findViewById(R.id.iv_room_close);

        val layoutParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Anchored bottom-end; the bottom margin is the larger of SizeUtils.dp2px(240f) and a quarter of
        // ScreenUtils.getAppScreenHeight().
        layoutParams.gravity = Gravity.END or Gravity.BOTTOM
        // Example: on a 2400 px app screen at density 3, dp2px(240f) is 720 and a quarter is 600,
        // so the margin is 720.
        layoutParams.bottomMargin = Math.max(
            SizeUtils.dp2px(240f),
            ScreenUtils.getAppScreenHeight() * 1 / 4
        )
        layoutParams.rightMargin = activity.resources.getDimensionPixelOffset(R.dimen.in_app_fb_right_margin)

        rootView?.addView(
            floatLayout,
            layoutParams
        )

        // Lets the activity keep a reference to this panel; removeFromWindow passes null to clear
        // it.
        if (activity is BaseActivity) {
            activity.bindFloatBall(this)
        } else if (activity is BaseStartGameActivity) {
            activity.bindFloatBall(this)
        }
    }

    /**
     * 更新背景
     */
    private fun updateBackground() {
        // If neither row is visible, the else branch still runs and turns on the game row's
        // shadow.
        if (gameLayout?.visibility == View.VISIBLE && roomLayout?.visibility == View.VISIBLE) {
            // 两个条目显示一起的时候浮层的背景
            floatLayout?.setBackgroundResource(R.drawable.shape_global_float_window_bg)
            gameShadow?.setIsShadowed(false)
            gameShadow?.setShadowRadius(0f)
            roomShadow?.setIsShadowed(false)
            roomShadow?.setShadowRadius(0f)
        } else {
            // 只显示一个条目的时候，浮层本身没有背景,让子条目去实现
            floatLayout?.setBackgroundResource(R.color.transparent)
            if(roomLayout?.visibility == View.VISIBLE){
                roomShadow?.setIsShadowed(true)
                roomShadow?.setShadowRadius(SizeUtils.dp2px(5f).toFloat())
            } else {
                gameShadow?.setIsShadowed(true)
                gameShadow?.setShadowRadius(SizeUtils.dp2px(5f).toFloat())
            }
        }
    }

    /**
     * 关闭按钮的点击事件
     */
    private fun performCloseClick() {
        LogUtils.i("InAppFloatBall -> performCloseClick")

        // While the hint shows the network-disconnected string, this button does nothing, so
        // enterGame is never requested in that state.
        if(TextUtils.equals(hintView?.text, activity.resources.getString(R.string.float_network_disconnect))) {
            return
        }

        GameFloatBallManager.getInstance().enterGame()
    }

    /**
     * 点击抬起时，根据点击位置分发处理
     */
    private fun handleRelease(upY: Float) {
        // upY is relative to the panel, so a tap in the top gameLayout.height pixels goes to
        // collapseFloatBall; with a 60 px game row, upY 40 collapses and upY 80 falls through to
        // restoreFloatBall. If the game row is hidden, every tap restores.
        if (gameLayout?.visibility == View.VISIBLE) {
            if(upY < gameLayout!!.height) {
                collapseFloatBall()
                return
            }
        }
        restoreFloatBall()
    }

    /**
     * 从window中移除自己
     */
    fun removeFromWindow() {
        // Only the view is removed; the cached translationY stays in memory for the next panel.
        rootView?.removeView(floatLayout)

        if (activity is BaseActivity) {
            activity.bindFloatBall(null)
        } else if (activity is BaseStartGameActivity) {
            activity.bindFloatBall(null)
        }
    }

    // 设置关闭按钮是否可见
    fun setCloseVisible(visible : Boolean) {
        // Both close buttons share one visibility flag.
        gameCloseView?.visibility = if(visible) View.VISIBLE else View.GONE
        roomCloseView?.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置游戏条目的头像
     */
    fun setGameAvatar(url : String?) {
        // Null, empty, or unchanged URLs are ignored, so repeated status updates don't reload the
        // image.
        if(url.isNullOrEmpty() ||  url == gameAvatarUrl) {
            return;
        }
        gameAvatarUrl = url;
        GlideImageLoader.getInstance().loadImage(activity, gameAvatarUrl, gameAvatar)
    }

    /**
     * 设置房间条目的头像
     */
    fun setRoomAvatar(url : String?) {
        if(url.isNullOrEmpty() || url == roomAvatarUrl) {
            return;
        }
        roomAvatarUrl = url;
        GlideImageLoader.getInstance().loadImage(activity, roomAvatarUrl, roomAvatar)
    }

    /**
     * 设置排队位置提示
     */
    fun setRankText(rank : Long) {
        // The color is forced to white here, which replaces any disconnect color that setHintText
        // set earlier.
        floatLayout?.findViewById<TextView>(com.synenix.cloudgame.R.id.tv_hint)?.run {
            visibility = View.VISIBLE
            setTextColor(activity.resources.getColor(R.color.white))
            // Ranks of 1000 and above show as "999+".
            if(rank >= 1000) {
                // Example: rank 1500 shows the 999+ form, and rank 12 shows the number itself.
                text = "排 999+ 位"
            } else {
                text = "排 $rank 位"
            }
        }
    }

    /**
     * Null or empty text leaves the previous hint unchanged. The disconnect string gets its own
     * color, and it is also the text that performCloseClick checks before ignoring close clicks.
     */
    fun setHintText(text : String?) {
        if(text.isNullOrEmpty()) {
            return;
        }
        floatLayout?.findViewById<TextView>(com.synenix.cloudgame.R.id.tv_hint)?.run {
            visibility = View.VISIBLE
            if(text == activity.resources.getString(R.string.float_network_disconnect)) {
                setTextColor(activity.resources.getColor(R.color.message_new_count))
            } else {
                setTextColor(activity.resources.getColor(R.color.float_window))
            }
            this.text = text
        }
    }

    /**
     * 设置游戏条目是否可见
     */
    fun setGameVisible(visible : Boolean) {
        if(visible) {
            gameLayout?.visibility =  View.VISIBLE
        } else {
            gameLayout?.visibility =  View.GONE
        }
        updateBackground()
    }

    /**
     * 设置房间条目是否可见
     */
    fun setRoomVisible(visible : Boolean) {
        if(visible) {
            roomLayout?.visibility =  View.VISIBLE
            // Showing the room row also fills its avatar from FloatWindowManager's stored room
            // info when that has an avatar; setRoomAvatar skips it if it is unchanged.
            val cache = FloatWindowManager.getInstance(
                activity.applicationContext
            )
            val data = cache.getRoomInfo()
            data?.run {
                if (!data.avatar.isNullOrEmpty()) {
                    setRoomAvatar(data.avatar)
                }
            }
        }else {
            roomLayout?.visibility =  View.GONE
        }
        updateBackground()
    }

    /**
     * 初始化拖动
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener() {
        floatLayout?.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Cancelling stops a running bounce from overwriting dragX once a new gesture
                    // has begun.
                    snapAnimator?.cancel()
                    downTime = System.currentTimeMillis()
                    // event.x and event.y are relative to the view, which follows the finger, so
                    // each MOVE adds only the offset from the original grab point.
                    downY = event.y
                    downX = event.x
                    // v.x and v.y include translation; isClickGesture compares them with the
                    // release values to tell a tap from a drag.
                    downViewX = v.x
                    downViewY = v.y
                }

                MotionEvent.ACTION_MOVE -> {
                    dragging = true
                    // Example: grabbed at x=30, the next MOVE reports x=42, so dragX grows by 12
                    // and the view shifts 12 px right.
                    dragX += event.x - downX
                    dragY += event.y - downY
                    v.translationX = dragX
                    v.translationY = dragY
                    v.bringToFront()
                }

                MotionEvent.ACTION_UP -> {
                    dragging = false
                    Log.i("dev", "initDrag: ${v.translationX}, ${v.translationY}")
                    // Decided by how far the view moved, not the finger, plus elapsed time.
                    if (isClickGesture(v.x, v.y)) {
                        Log.i("dev", "initDrag: isOnClickEvent")
                        handleRelease(event.y)
                    } else {
                        // Vertical clamp: a view at v.y = -50 gets dragY raised by 50 so its top
                        // sits at 0; one below rootView.height - v.height is pulled back by its
                        // overshoot.
                        if(v.y < 0f) {
                            dragY += abs(v.y)
                            v.translationY = dragY
                        }
                        val yUpperLimit = rootView!!.height - v.height
                        if(v.y > yUpperLimit) {
                            dragY -= abs(v.y - yUpperLimit)
                            v.translationY = dragY
                        }
                        // The horizontal translation always bounces back to 0 (the margin anchor)
                        // over one second, and dragX follows each frame so the next drag starts
                        // from the animated value.
                        val animator = ValueAnimator.ofInt(v.translationX.toInt(), 0)
                        animator.duration = 1000
                        animator.repeatCount = 0
                        animator.interpolator = BounceInterpolator()
                        animator.addUpdateListener { animation ->
                            dragX = (animation.animatedValue as Int).toFloat()
                            v.translationX = dragX
                        }
                        snapAnimator = animator
                        animator.start()
                        // Only Y is cached, because X always animates back to 0.
                        CacheMemoryStaticUtils.put("in_app_fb_translation_y", dragY)
                    }
                }
            }
            true
        })
    }

    // 是否有布局显示
    fun isAnyLayoutVisible(): Boolean {
        return gameLayout?.visibility == View.VISIBLE || roomLayout?.visibility == View.VISIBLE
    }

    // 判断是不是点击事件
    private fun isClickGesture(upX: Float, upY: Float): Boolean {
        // A tap means release within CLICK_TIMEOUT_MS (150 ms) of ACTION_DOWN and under 15 px of
        // view movement on each axis: 100 ms with 10 px is a tap, while 200 ms or 20 px is a drag.
        return (System.currentTimeMillis() - downTime < CLICK_TIMEOUT_MS && abs(
            upX - downViewX
        ) < 15 && abs(
            upY - downViewY
        ) < 15)
    }

    /**
     * These handlers only route gestures; the resulting behavior lives in GameFloatBallManager.
     */
    private fun collapseFloatBall() {
        GameFloatBallManager.getInstance().onGameFloatBallClick()
    }

    private fun expandFloatBall() {
        GameFloatBallManager.getInstance().showExitRoomPopup()
    }

    private fun restoreFloatBall() {
        GameFloatBallManager.getInstance().returnToRoom()
    }

    companion object {
        private const val CLICK_TIMEOUT_MS = 150
    }
}
