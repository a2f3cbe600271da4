/*
 * Sends a card to the followers checked in a choose-follow popup when its send button is clicked.
 * Every other view is ignored.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.api.CustomAttachment
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import kotlin.jvm.internal.Ref
import listeners.ClickListener

/**
 * 发送名片给好友
 */
class FollowPortraitClickListener(private val popupRef: Ref.ObjectRef<BasePopupView>,
                                  private val mBaseActivity: BaseActivity,
                                  private val card: CardGiveBean,
                                  private val attachment: CustomAttachment) : ClickListener {

    override fun onClick(view: View?) {
        when {
            // popupRef is read at click time, so its element may be assigned after this listener
            // is built, but by then it must hold a ChooseFollowPortraitPopup for the cast to
            // succeed. A null check list sends nothing.
            view?.id == R.id.btn_send -> {
                (popupRef.element as ChooseFollowPortraitPopup).getCheckList()?.run {
                    BaseActivity.sendCardGive(mBaseActivity, this, card, attachment)
                }
            }
        }
    }
}
