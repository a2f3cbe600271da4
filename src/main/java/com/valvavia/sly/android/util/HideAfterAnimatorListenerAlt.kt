/*
 * Sets the given Lottie view to GONE when its animation ends. The repeat, cancel and start
 * callbacks do nothing, so a cancelled animation leaves the view as it was.
 */
package com.valvavia.sly.android.util

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * 动画监听，动画停止后隐藏控件
 *
 */
class HideAfterAnimatorListenerAlt(private val view: LottieAnimationView) : Animator.AnimatorListener{

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
