/*
 * Handles the confirm button of the society share popup. It first checks the IM login and, for
 * room shares, that the room data is loaded. It then turns the JSON payload into a card, wraps the
 * card in a game or room attachment, and sends it as a custom team message to the user's society
 * team through the activity.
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
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.api.CustomAttachment
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.api.ShareRoomAttachment
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

internal class ShareConfirmClickListener(
    private val activity: BaseStartGameActivity,
    private val type: Int,
    private val json: JsonObject
) : ViewClickListener() {

    override fun onViewClick(view: View?) {
        when (view?.id) {
            R.id.btn_ok -> {
                // Without a logged-in NIM session nothing is sent. The user gets a toast, and a
                // DoNimLoginEvent targeting MainActivity requests a login, so the user must
                // confirm again afterwards.
                if (NIMClient.getStatus() != StatusCode.LOGINED) {
                    LogUtils.i("BaseStartGameActivity -> batchSendShareRoom NIMClient.getStatus() is not login")
                    activity.showToast(activity.getString(com.valvavia.sly.android.R.string.nim_not_login))
                    EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
                    return
                }
                // Room shares pass the game room bean into ShareRoomAttachment, so an unloaded
                // room stops the send with a retry toast.
                if (type == 1 && activity.getGameRoomBean()?.room == null) {
                    activity.showToast("正在初始化数据，请重试一次！")
                    return
                }

                val card = CardGiveBean()
                card.url = json.get("links").asString
                card.title = json.get("chatTitle").asString
                card.image = json.get("gameLogo").asString
                card.description = json.get("chatDescription").asString
                // A JSON value of 3 gives 3. A missing key, a JSON object or a non-numeric string
                // gives 1.
                val associatedType = json.get("associatedType").let {
                    if (it is JsonArray || it is JsonPrimitive) {
                        try {
                            it.asInt
                        } catch (e : Exception) {
                            null
                        }
                    } else null
                }
                card.associatedType = associatedType ?: 1

                val societyTeamId = activity.mySociety?.societyInfoResult?.society?.societyNo

                // Type 0 builds a game attachment tagged with the room id and the associated type
                // as text. Any other type builds a room attachment from the link and the current
                // room bean.
                val attachment: CustomAttachment = if (type == 0) {
                    ShareGameAttachment(
                        card.title, card.description, card.image,
                        activity.getRoomId().toString(), "game"
                    ).apply {
                        associated_type = card.associatedType.toString()
                    }
                } else {
                    ShareRoomAttachment(
                        card.url,
                        card.title,
                        card.description,
                        activity.getGameRoomBean()
                    )
                }

                // The society number serves as the team session id, and the card title becomes the
                // message content.
                val message: IMMessage = MessageBuilder.createCustomMessage(
                    societyTeamId,
                    SessionTypeEnum.Team, card.title, attachment
                )

                activity.sendImMessage(
                    societyTeamId, message,
                    activity.mySociety?.societyInfoResult?.society, true
                )
            }
        }
    }


}
