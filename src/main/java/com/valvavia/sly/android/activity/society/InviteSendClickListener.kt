/*
 * Handles clicks in the follow-portrait chooser popup. When the send button is pressed, it builds
 * an invitation card from the activity's current society info and hands it, with the popup's
 * checked entries, to the activity for delivery.
 */
package com.valvavia.sly.android.activity.society

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class InviteSendClickListener(
    val popup: ChooseFollowPortraitPopup,
    val activity: SocietyMainActivity,
) : ViewClickListener() {
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_send) {
            val checkList = popup.getCheckList()
            // With no checked list there is no recipient, so the click is ignored.
            checkList ?: return
            SocietyMainActivity.onCardGiveResult(activity, checkList, CardGiveBean().apply {
                title = "邀请您加入社团"
                image = SocietyMainActivity.getSocietyInfo(activity)?.society?.showAvatar
                description = "玩家${AppUtil.currentUser?.display_name}邀请你加入「${SocietyMainActivity.getSocietyInfo(activity)?.society?.name}」"
                societyNo = SocietyMainActivity.getSocietyInfo(activity)?.society?.societyNo
            })
        }
    }
}
