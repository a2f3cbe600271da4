/*
 * Sends a card to a society's team chat over NIM after the user confirms. The primary constructor
 * prepares a game card built from card JSON and a game id. The secondary constructor prepares an
 * activity card taken from a web page's card holder plus a jump link. onClick picks the mode by
 * whether the web activity and card holder were set, and both paths stop with a login prompt when
 * NIM is not logged in.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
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

/**
 * 确认后将游戏卡片分享到公会群
 */
class ShareSocietyClickListener(private val mBaseActivity: BaseActivity,
                                private val cardJson: JsonObject, private val mMySociety: MySocietyBean?,
                                private val mGameId: Long) : ViewClickListener() {

    /**
     * webActivity and cardRef are set only by the secondary constructor. When both are non-null,
     * onClick takes the activity-card path.
     */
    private var webActivity: WebViewActivity? = null
    private var cardRef: Ref.ObjectRef<CardGiveBean>? = null
    /**
     * jumpUrl stays empty for game cards; it is written only into activity-card attachments.
     */
    private var jumpUrl: String = ""

    /** Shares an activity card of a web page (with its jump link) to the society chat. */
    constructor(
        activity: WebViewActivity,
        cardRef: Ref.ObjectRef<CardGiveBean>,
        jumpUrl: String,
        mySocietyBean: MySocietyBean?
    ) : this(activity, JsonObject(), mySocietyBean, 0L) {
        // The primary constructor receives an empty JsonObject and game id 0, which the
        // activity-card path never reads. The web activity also serves as mBaseActivity.
        this.webActivity = activity
        this.cardRef = cardRef
        this.jumpUrl = jumpUrl
    }

    /**
     * Sends the activity card only for the OK button. cardRef.element must be set by then, because
     * each field read uses !!.
     */
    private fun onShareActivityCard(activity: WebViewActivity, cardRef: Ref.ObjectRef<CardGiveBean>, v: View?) {
        val mySocietyBean = mMySociety
        if (v?.id == R.id.btn_ok) {
            // When NIM is not logged in, the log names the web activity's class and a toast is
            // shown. A DoNimLoginEvent for MainActivity is then posted, and nothing is sent.
            if (NIMClient.getStatus() != StatusCode.LOGINED) {
                LogUtils.i("${activity::class.simpleName} -> onShareTeam NIMClient.getStatus() is not login")
                activity.showToast(activity.getString(com.valvavia.sly.android.R.string.nim_not_login))
                EventBus.getDefault().post(
                    DoNimLoginEvent(
                        MainActivity::class.java
                    )
                )
                return
            }
            // The empty fourth argument fills the slot that holds the game id on the game path.
            // The type string here is activity.
            val attachment = ShareGameAttachment(
                cardRef.element!!.title,
                cardRef.element!!.description,
                cardRef.element!!.image,
                "",
                "activity"
            )
            // The jump link from the secondary constructor is attached; an empty jumpUrl is
            // attached as-is.
            attachment.jump_url = jumpUrl
            // The team session id is the society number. If any link of the society chain is null,
            // the id passed is null.
            val message = MessageBuilder.createCustomMessage(
                mySocietyBean?.societyInfoResult?.society?.societyNo,
                SessionTypeEnum.Team,
                cardRef.element!!.title,
                attachment
            )
            val society = mySocietyBean?.societyInfoResult?.society
            // This path sends with sendMessageByNimWithDefaults, while the game path uses
            // sendMessageByNim. Both pass the society and true.
            activity.sendMessageByNimWithDefaults(
                society?.societyNo,
                message,
                society,
                true
            )
        }
    }

    /**
     * The mode is chosen before the button check, so in activity-card mode the game-card branch is
     * never reached, whatever view was clicked.
     */
    override fun onClick(view: View?) {
        // The mutable fields are copied to locals so that the null checks can smart-cast them.
        val web = webActivity
        val card = cardRef
        if (web != null && card != null) {
            onShareActivityCard(web, card, view)
            return
        }
        when {
            view?.id == R.id.btn_ok -> {
                // When NIM is not logged in, the user sees a toast and a DoNimLoginEvent for
                // MainActivity is posted to EventBus.getDefault(); nothing is sent.
                if (NIMClient.getStatus() != StatusCode.LOGINED) {
                    LogUtils.i("BaseStartGameActivity -> " + "batchSendShareRoom " +
                            "NIMClient.getStatus() is not login")

                    mBaseActivity.showToast(
                        mBaseActivity.getString(com.valvavia.sly.android.R.string.nim_not_login))
                    EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
                    return
                }

                // The card is rebuilt from cardJson the same way as in
                // ShareSocietyActionListener.sendCard, including the fallback of associatedType to
                // 1.
                val bean = CardGiveBean()
                bean.url = cardJson["links"].asString
                bean.title = cardJson["chatTitle"].asString
                bean.image = cardJson["gameLogo"].asString
                bean.description = cardJson["chatDescription"].asString
                // 仅数组或基本类型可取整数值，取不到时默认为1
                val associatedType = cardJson["associatedType"]
                // Example: associatedType "2" gives 2. A multi-element array or a non-numeric
                // string throws, is caught, and gives 1.
                val type: Int? = if (associatedType is JsonArray || associatedType is JsonPrimitive) {
                    try {
                        associatedType.asInt
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                bean.associatedType = type ?: 1
                val iId = mMySociety?.societyInfoResult?.society?.societyNo
                // The attachment carries the game id as text and the type game. For example,
                // mGameId 42 with associatedType 2 gives "42", "game" and associated_type "2".
                val attachment = ShareGameAttachment(bean.title,
                        bean.description, bean.image, mGameId.toString(),
                        "game")
                attachment.associated_type = bean.associatedType.toString()
                val nimMessage = MessageBuilder.createCustomMessage(iId, SessionTypeEnum.Team,
                        bean.title, attachment)

                // The society number serves as both the target id and the session id. It is null
                // when mMySociety or any part of its chain is null.
                mBaseActivity.sendMessageByNim(
                    iId,
                    nimMessage,
                    mMySociety?.societyInfoResult?.society,
                    true
                )
            }
        }
    }
}
