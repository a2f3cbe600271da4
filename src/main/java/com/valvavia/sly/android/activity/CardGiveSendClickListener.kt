/*
 * Handles the send button of a ChooseFollowPortraitPopup: it reads the checked entries from the
 * popup held in popupRef and passes them, with the room id, bean and type, to
 * BaseActivity.showRoomAvatarInfo.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import kotlin.jvm.internal.Ref
import listeners.ClickListener

class CardGiveSendClickListener(
    private val popupRef: Ref.ObjectRef<BasePopupView>,
    private val activity: BaseActivity,
    private val roomId: Long,
    private val bean: CardGiveBean,
    private val type: Int
) : ClickListener {
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_send) {
            // popupRef.element must hold a ChooseFollowPortraitPopup by click time, or this cast
            // throws; a null check list sends nothing.
            val list = (popupRef.element as ChooseFollowPortraitPopup).getCheckList()
            if (list != null) {
                BaseActivity.showRoomAvatarInfo(
                    activity, roomId, list,
                    bean, type
                )
            }
        }
    }
}
