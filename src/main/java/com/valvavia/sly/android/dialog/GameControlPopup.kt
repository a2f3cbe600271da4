/*
 * Shows a full-screen popup with either a static image or a Lottie animation above a message, and
 * can dismiss itself after a countdown. onCreate picks the visual, wires the tapped frame to
 * onClick and, when an animation is given, hides the message for a fixed delay. onClick passes the
 * tap to the listener from setOnMyClickListener only while the message is visible, so taps during
 * that hidden window do nothing. findViewCached keeps looked-up views in a map that clearViewCache
 * empties.
 */
package com.valvavia.sly.android.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

class GameControlPopup(
    context: Context,
    val message: String,
    val countDownSeconds: Long = 0,
    @DrawableRes val resId: Int = 0,
    @RawRes val rawRes: Int = 0,
) :
    FullScreenPopupView(context), View.OnClickListener {
    private var clickListener: ClickListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_fullscreen_controll_view
    }

    override fun onCreate() {
        super.onCreate()
        val itemImg = findViewById<ImageView>(R.id.item_img)
        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.lottie_animation_view)
        // A positive resId wins over the animation; with resId 0 the animation view is shown and
        // loaded from rawRes instead.
        if (resId > 0) {
            itemImg.setImageResource(resId)
            itemImg.visibility = View.VISIBLE
            lottieAnimationView.visibility = View.GONE
        } else {
            lottieAnimationView.setAnimation(rawRes)
            itemImg.visibility = View.GONE
            lottieAnimationView.visibility = View.VISIBLE
        }
        val itemName = findViewById<TextView>(R.id.item_name)
        itemName.text = message
        findViewById<FrameLayout>(R.id.item_ll).setOnClickListener(this)
        // With countDownSeconds of 3, dismiss is scheduled 3000 ms later; 0 or a negative value
        // keeps the popup open until tapped.
        if (countDownSeconds > 0) {
            postDelayed({
                dismiss()
            }, countDownSeconds * 1000)
        }
        // When an animation is given, the message stays INVISIBLE (still taking its space) for
        // 1749 ms, and onClick ignores taps for that time.
        if (rawRes > 0) {
            itemName.visibility = View.INVISIBLE
            postDelayed({
                itemName.visibility = View.VISIBLE
            }, 1749L)

            // A repeatCount of 1 plays the animation twice in total: the first run plus one
            // repeat.
            lottieAnimationView.repeatCount = 1
            lottieAnimationView.playAnimation()
            lottieAnimationView.addAnimatorUpdateListener { _: ValueAnimator ->
            }
        }
    }

    override fun onClick(v: View?) {
        // A tap with no listener set, or while the message is hidden, neither notifies nor
        // dismisses.
        if (clickListener != null) {
            if (findViewById<TextView>(R.id.item_name).visibility == View.VISIBLE) {
                clickListener?.onClick(v)
                dismiss()
            }
        }
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view when present; otherwise it looks the view up and caches only
     * non-null results, so a missing id is searched again on every call.
     */
    fun findViewCached(resId: Int): View? {
        // 先检查缓存中是否存在
        val cachedView = viewCache[resId]
        if (cachedView != null) {
            return cachedView
        }

        // 通过 findViewById 查找视图
        val view = findViewById<View>(resId) ?: return null

        // 将找到的视图存入缓存
        viewCache[resId] = view
        return view
    }
}
