package com.valvavia.sly.android.activity.room

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.valvavia.sly.android.R

class LottieAnimatorListener(
        private val lottie: LottieAnimationView,
        private val activity: BaseRoomActivity
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
    }

    /**
     * When the one-shot animation ends, it hides and free_gift_img_two is shown; repeat count is
     * set to infinite before playAnimation() is called on that view.
     */
    override fun onAnimationEnd(animation: Animator?) {
        lottie.visibility = View.GONE
        activity.findViewById<ImageView>(R.id.free_gift_img_two)?.visibility = View.VISIBLE
        activity.findViewById<LottieAnimationView>(R.id.free_gift_img_two)?.repeatCount = ValueAnimator.INFINITE //不停的重复
        activity.findViewById<LottieAnimationView>(R.id.free_gift_img_two)?.playAnimation()
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
