/*
 * Drives a LinearLayoutCompat banner through one gift banner animation. Start resets translationX
 * to 0 and alpha to 1 and makes it visible. Both end and cancel hide it and set the activity's
 * giftBannerAnimator to null.
 */
package com.valvavia.sly.android.activity.room

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat

class LinearLayoutAnimatorListener(
        private val layout: LinearLayoutCompat,
        private val activity: BaseRoomActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator?) {
        layout.visibility = View.GONE
        activity.giftBannerAnimator = null
    }

    override fun onAnimationEnd(animation: Animator?) {
        layout.visibility = View.GONE
        activity.giftBannerAnimator = null
    }

    override fun onAnimationStart(animation: Animator?) {
        layout.translationX = 0f
        layout.alpha = 1f
        layout.visibility = View.VISIBLE
    }
}
