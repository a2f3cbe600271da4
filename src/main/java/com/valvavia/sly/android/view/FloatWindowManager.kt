package com.valvavia.sly.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.FloatWindowRoomInfo
import com.valvavia.sly.android.common.GameFloatBallManager
import kotlin.math.abs

/**
 * 全局悬浮窗: the game/room float ball (layout_float_window) as a system overlay window, used while the
 * app holds the overlay permission. It also keeps the room the ball shows ([getRoomInfo]).
 * A tap on the game row opens the game, on the room row returns to the room; a drag moves it up and down.
 */
class FloatWindowManager private constructor(private val context: Context) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private var floatLayout: LinearLayout? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var roomInfo: FloatWindowRoomInfo? = null

    private var gameAvatarUrl: String = ""
    private var roomAvatarUrl: String = ""

    fun getRoomInfo(): FloatWindowRoomInfo? = roomInfo

    fun setRoomInfo(info: FloatWindowRoomInfo?) {
        roomInfo = info
        info?.avatar?.let { setRoomAvatar(it) }
    }

    fun isShowing(): Boolean = floatLayout?.isAttachedToWindow == true

    fun show() {
        if (floatLayout != null) return
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_float_window, null) as LinearLayout
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else
                @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.BOTTOM
        params.y = maxOf(SizeUtils.dp2px(240f), ScreenUtils.getAppScreenHeight() / 4)
        params.x = context.resources.getDimensionPixelOffset(R.dimen.in_app_fb_right_margin)
        floatLayout = layout
        layoutParams = params
        bindTouchListener(layout)
        try {
            windowManager.addView(layout, params)
        } catch (e: Exception) {
            LogUtils.e("FloatWindowManager show failed: " + e.message)
            floatLayout = null
            layoutParams = null
            return
        }
        gameAvatarUrl = ""
        roomAvatarUrl = ""
        roomInfo?.avatar?.let { setRoomAvatar(it) }
    }

    fun dismissAll() {
        floatLayout?.let {
            try {
                windowManager.removeView(it)
            } catch (e: Exception) {
                LogUtils.e("FloatWindowManager dismiss failed: " + e.message)
            }
        }
        floatLayout = null
        layoutParams = null
    }

    fun setBallVisible(visible: Boolean) {
        floatLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setGameVisible(visible: Boolean) {
        floatLayout?.findViewById<View>(R.id.rl_game_float)?.visibility = if (visible) View.VISIBLE else View.GONE
        updateBackground()
    }

    fun setRoomVisible(visible: Boolean) {
        floatLayout?.findViewById<View>(R.id.rl_room_float)?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) roomInfo?.avatar?.let { setRoomAvatar(it) }
        updateBackground()
    }

    fun setGameAvatar(url: String?) {
        if (url.isNullOrEmpty() || url == gameAvatarUrl) return
        val view = floatLayout?.findViewById<ImageView>(R.id.civ_game) ?: return
        gameAvatarUrl = url
        Glide.with(context).load(url).into(view)
    }

    fun setRoomAvatar(url: String?) {
        if (url.isNullOrEmpty() || url == roomAvatarUrl) return
        val view = floatLayout?.findViewById<ImageView>(R.id.civ_room) ?: return
        roomAvatarUrl = url
        Glide.with(context).load(url).into(view)
    }

    /** 排队位置提示; ranks of 1000 and above show as 999+. */
    fun setRankText(rank: Long) {
        floatLayout?.findViewById<TextView>(com.synenix.cloudgame.R.id.tv_hint)?.run {
            visibility = View.VISIBLE
            setTextColor(context.resources.getColor(R.color.white))
            text = if (rank >= 1000) "排 999+ 位" else "排 $rank 位"
        }
    }

    fun setHintText(text: String?) {
        if (text.isNullOrEmpty()) return
        floatLayout?.findViewById<TextView>(com.synenix.cloudgame.R.id.tv_hint)?.run {
            visibility = View.VISIBLE
            setTextColor(
                context.resources.getColor(
                    if (text == context.resources.getString(R.string.float_network_disconnect))
                        R.color.message_new_count else R.color.float_window
                )
            )
            this.text = text
        }
    }

    private fun updateBackground() {
        val layout = floatLayout ?: return
        val both = layout.findViewById<View>(R.id.rl_game_float)?.visibility == View.VISIBLE &&
                layout.findViewById<View>(R.id.rl_room_float)?.visibility == View.VISIBLE
        if (both) {
            layout.setBackgroundResource(R.drawable.shape_global_float_window_bg)
        } else {
            layout.setBackgroundResource(R.color.transparent)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener(layout: LinearLayout) {
        var downRawY = 0f
        var downY = 0
        var downTime = 0L
        layout.setOnTouchListener { v, event ->
            val params = layoutParams ?: return@setOnTouchListener false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawY = event.rawY
                    downY = params.y
                    downTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Gravity is bottom-anchored, so moving the finger up raises y.
                    params.y = (downY - (event.rawY - downRawY)).toInt().coerceAtLeast(0)
                    try {
                        windowManager.updateViewLayout(v, params)
                    } catch (e: Exception) {
                        LogUtils.e("FloatWindowManager move failed: " + e.message)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (System.currentTimeMillis() - downTime < CLICK_TIMEOUT_MS && abs(event.rawY - downRawY) < 15) {
                        val gameRow = layout.findViewById<View>(R.id.rl_game_float)
                        if (gameRow?.visibility == View.VISIBLE && event.y < gameRow.height) {
                            GameFloatBallManager.getInstance().onGameFloatBallClick()
                        } else {
                            GameFloatBallManager.getInstance().returnToRoom()
                        }
                    }
                }
            }
            true
        }
    }

    companion object {
        private const val CLICK_TIMEOUT_MS = 150

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: FloatWindowManager? = null

        /** One manager per process, bound to the application context. */
        @JvmStatic
        fun getInstance(context: Context): FloatWindowManager {
            return instance ?: synchronized(this) {
                instance ?: FloatWindowManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
