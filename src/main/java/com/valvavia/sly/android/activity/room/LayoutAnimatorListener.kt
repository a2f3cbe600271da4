/*
 * Drives the layout tied to the activity's enter effect animator. On start it resets translationX
 * to 0 and alpha to 1 and shows the layout. On end or cancel it hides the layout and sets
 * enterEffectAnimator to null, so the activity drops its reference.
 */
package com.valvavia.sly.android.activity.room

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.RelativeLayout

class LayoutAnimatorListener(
        private val layout: RelativeLayout,
        private val activity: BaseRoomActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator?) {
        layout.visibility = View.GONE
        activity.enterEffectAnimator = null
    }

    override fun onAnimationEnd(animation: Animator?) {
        layout.visibility = View.GONE
        activity.enterEffectAnimator = null
    }

    override fun onAnimationStart(animation: Animator?) {
        layout.translationX = 0f
        layout.alpha = 1f
        layout.visibility = View.VISIBLE
    }
}
