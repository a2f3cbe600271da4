/*
 * When the animation ends, swaps the Lottie view for the image view: the Lottie view becomes GONE
 * and the optional image view VISIBLE. On end or cancel it strips every listener from the Lottie
 * view, this one included, so it fires at most once per registration.
 */
package com.valvavia.sly.android.util

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView

class LottieEndAnimatorListener(private val lottie: LottieAnimationView?, private val imageView: ImageView?) :
    Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        lottie!!.visibility = View.GONE
        imageView?.visibility = View.VISIBLE
        lottie?.removeAllAnimatorListeners()
    }

    override fun onAnimationCancel(animation: Animator?) {
        lottie?.removeAllAnimatorListeners()
    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
