/*
 * Sends a shared card to the followers ticked in the horizontal follow-chooser popup when its send
 * button is pressed, passing the give bean and count to the activity's batch send.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.dialog.ChooseFollowHorizontalPopup
import kotlin.jvm.internal.Ref
import listeners.ClickListener

internal class ChooseFollowSendClickListener(private val popupRef: Ref.ObjectRef<BasePopupView>,
                                             private val activity: BaseStartGameActivity,
                                             private val giveBean: CardGiveBean,
                                             private val count: Int) : ClickListener {
    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_send) {
            // The popup is read through the Ref at click time, so it must already be assigned and
            // be a ChooseFollowHorizontalPopup or the cast throws; a null check list sends
            // nothing.
            val selectIds = (popupRef.element as ChooseFollowHorizontalPopup).checkList
            if (selectIds != null) activity.batchSendShareRoom(selectIds, giveBean, count)
        }
    }
}
