/*
 * Hides the gift count view while a gift animation plays, then shows it again with a scale
 * animation when the animation ends. If the view's tag is a SendGiftBean whose aniEnable is false
 * and that has a gift image, a GiftDeliveryAnim then moves that image to the receiver's anchor.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import android.view.animation.Animation
import com.valvavia.sly.android.bean.SendGiftBean
import com.valvavia.sly.android.view.GiftNumView
import gift.GiftDeliveryAnim

class GiftAnimationEndListener(
        private val giftNumView: GiftNumView?,
        private val view: View?,
        private val activity: BaseRoomActivity
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        giftNumView?.visibility = View.VISIBLE
        giftNumView?.playScaleAnimation()

        val bean = view?.tag as? SendGiftBean ?: return

        // 礼物带动画时跳过投递动画
        if (bean.aniEnable) return

        bean.giftImage?.let {
            GiftDeliveryAnim(activity, it)
                    .startDelivery(activity.getReceiverAnchor(bean.receiverUserId))
        }
    }

    override fun onAnimationStart(animation: Animation?) {
        giftNumView?.visibility = View.GONE
    }
}
