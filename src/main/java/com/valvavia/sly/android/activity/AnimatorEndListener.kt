/*
 * Adapts one callback to Animator.AnimatorListener: onAnimationEnd passes the finished animator to
 * onEnd, while start, cancel and repeat events are ignored.
 */
package com.valvavia.sly.android.activity

import android.animation.Animator

class AnimatorEndListener(private val onEnd: (Animator) -> Unit) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        onEnd.invoke(animator)
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
