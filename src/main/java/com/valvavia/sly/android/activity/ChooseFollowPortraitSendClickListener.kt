/*
 * Handles taps in the follow-portrait chooser. Only the send button acts: it reads the checked
 * entries from the popup held in the shared reference, then passes them with the card and type to
 * the activity's batch share-to-room send.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import kotlin.jvm.internal.Ref
import listeners.ClickListener

internal class ChooseFollowPortraitSendClickListener(
    private val popupRef: Ref.ObjectRef<BasePopupView>,
    private val activity: BaseStartGameActivity,
    private val card: CardGiveBean,
    private val type: Int
) : ClickListener {

    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_send) {
            // popupRef must hold a ChooseFollowPortraitPopup when send is tapped, or the cast
            // throws. A null checkList sends nothing.
            val list = (popupRef.element as ChooseFollowPortraitPopup).getCheckList()
            list?.let {
                activity.batchSendShareRoom(list, card, type)
            }
        }
    }


}
