/*
 * Centered popup that plays a Lottie animation from its layout as soon as it is created.
 */
package com.valvavia.sly.android.dialog

import android.animation.Animator
import android.content.Context
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.RequestListener
import logging.DebugLog as LogUtil

/**
 *
 * 拉黑背景动画
 */
class GroupBlackAnimationPopup(context: Context) : CenterPopupView(context), View.OnClickListener,
    RequestListener {

    override fun onCreate() {
        super.onCreate()
        // Started from onCreate, so it runs once the content view exists.
        startAnimation(findViewById(R.id.gb_lottie_animation))
    }

    fun startAnimation(view : LottieAnimationView) {
        LogUtil.log("GroupBlackAnimationPopup startAnimation")
        view.apply {
            // Lottie's repeatCount counts repeats, so the animation plays twice in total before
            // stopping.
            this.repeatCount = 1
            this.playAnimation()
            // The listener only logs start and end and does nothing on cancel or repeat. Finishing
            // the animation does not dismiss the popup.
            this.addAnimatorListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator?) {
                    LogUtil.log("GroupBlackAnimationPopup onAnimationStart")
                }

                override fun onAnimationEnd(animation: Animator?) {
                    LogUtil.log("GroupBlackAnimationPopup onAnimationEnd")
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            })
        }
    }

    /**
     * Logs before handing the dismissal to the base class.
     */
    override fun onDismiss() {
        LogUtil.log("GroupBlackAnimationPopup onDismiss")
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_group_black
    }

    override fun onClick(v: View?) {
        dismiss()
    }
}
