/*
 * Shows the view when its animator starts, after resetting translationX to 0 and alpha to 1. On
 * end or cancel it hides the view and sets the activity's giftBannerAnimator to null, so the
 * activity no longer holds it.
 */
package com.valvavia.sly.android.activity.room

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ViewAnimatorListener(
        private val view: View,
        private val activity: BaseRoomActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator?) {
        view.visibility = View.GONE
        activity.giftBannerAnimator = null
    }

    override fun onAnimationEnd(animation: Animator?) {
        view.visibility = View.GONE
        activity.giftBannerAnimator = null
    }

    override fun onAnimationStart(animation: Animator?) {
        view.translationX = 0f
        view.alpha = 1f
        view.visibility = View.VISIBLE
    }
}
