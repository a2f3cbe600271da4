/*
 * Hides the grab background Lottie animation once it finishes playing, so the one-shot effect
 * disappears by itself; the start, cancel and repeat callbacks only log under the popup's tag.
 */
package com.valvavia.sly.android.adapter

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.R

class GrabAnimEndListener(private val view: LottieAnimationView) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator?) {
        LogUtils.iTag("ReceiveRedPacketsPopup", "onAnimationStart")
    }

    override fun onAnimationEnd(animation: Animator?) {
        LogUtils.iTag("ReceiveRedPacketsPopup", "onAnimationEnd")
        // View.findViewById matches the view itself when its id is grab_bg_anim, which is the view
        // ReceiveRedPacketsPopup passes in, so this hides that same animation view.
        view.findViewById<LottieAnimationView>(R.id.grab_bg_anim).visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {
        LogUtils.iTag("ReceiveRedPacketsPopup", "onAnimationCancel")
    }

    override fun onAnimationRepeat(animation: Animator?) {
        LogUtils.iTag("ReceiveRedPacketsPopup", "onAnimationRepeat")
    }

}
