package com.valvavia.sly.android.activity

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.synenix.cloudgame.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import kotlin.jvm.internal.Ref
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

class ShareSocietyClickListener(
    private val activity: WebViewActivity,
    private val cardRef: Ref.ObjectRef<CardGiveBean>,
    private val jumpUrl: String,
    private val mySocietyBean: MySocietyBean?
) : ViewClickListener() {
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_ok) {
            // When NIM is not logged in, the share is dropped: the user is told, a login is
            // requested through EventBus, and nothing is sent, so the user must tap again.
            if (NIMClient.getStatus() != StatusCode.LOGINED) {
                LogUtils.l("${activity.className} -> onShareTeam NIMClient.getStatus() is not login")
                activity.showToast(activity.getString(com.valvavia.sly.android.R.string.nim_not_login))
                EventBus.getDefault().post(
                    DoNimLoginEvent(
                        MainActivity::class.java
                    )
                )
                return
            }
            // Card fields are read from cardRef at click time, so the card must be set by then.
            val attachment = ShareGameAttachment(
                cardRef.element!!.title,
                cardRef.element!!.description,
                cardRef.element!!.image,
                "",
                "activity"
            )
            attachment.jump_url = jumpUrl
            // The team session id is the society number, and the card title is passed as the
            // message content.
            val message = MessageBuilder.createCustomMessage(
                mySocietyBean?.societyInfoResult?.society?.societyNo,
                SessionTypeEnum.Team,
                cardRef.element!!.title,
                attachment
            )
            val society = mySocietyBean?.societyInfoResult?.society
            activity.sendMessageByNimWithDefaults(
                society?.societyNo,
                message,
                society,
                true
            )
        }
    }
}
