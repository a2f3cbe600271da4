/*
 * Handles the send button of a follower-picking popup. It reports the invite code and the picked
 * user ids to the web page, then sends each picked user an invite card built from the activity's
 * current society data.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class InviteJoinSocietyClickListener(
    private val popup: ChooseFollowPortraitPopup,
    private val inviteCode: String,
    private val activity: WebViewActivity
) : ViewClickListener() {

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_send) {
            val checkList = popup.getCheckList()
            // A null check list stops everything. An empty list skips the page call but still
            // reaches the card step below and is passed to batchSendCardGive.
            if (checkList != null) {
                if (checkList.isNotEmpty()) {
                    // The linked set keeps insertion order and drops repeated ids, so picking
                    // users 7, 3, 7 gives "7,3".
                    val hashSet = linkedSetOf<String>()
                    checkList.forEach { it ->
                        hashSet.add("${it.userProfile?.id}")
                    }
                    val params = HashMap<String, String>()
                    params["inviteCode"] = inviteCode
                    params["invitedUserIds"] = hashSet.joinToString(",")
                    val json = GsonUtils.toJson(params)
                    activity.agentWeb?.jsAccessEntrace?.quickCallJs("inviteJoinSocietySuccess('${json}')")
                }
                val cardGiveBean = CardGiveBean()
                cardGiveBean.title = "邀请您加入社团"
                // Card fields are read from activity.mySocietyBean when the button is clicked, not
                // when the listener was built.
                cardGiveBean.image = activity.mySocietyBean?.societyInfoResult?.society?.showAvatar
                cardGiveBean.description = "玩家${AppUtil.currentUser?.display_name}邀请你加入「${activity.mySocietyBean?.societyInfoResult?.society?.name}」"
                cardGiveBean.societyNo = activity.mySocietyBean?.societyInfoResult?.society?.societyNo
                cardGiveBean.inviteCode = inviteCode
                activity.batchSendCardGive(checkList, cardGiveBean)
            }
        }
    }
}
