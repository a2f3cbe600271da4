/*
 * Offers two ways to share a game card (type 0) or a room card (any other type) from a JSON
 * payload. showConfirmPopup asks for confirmation before posting to the user's society and hands
 * the click to ShareConfirmClickListener. sendCardDirectly builds a CardGiveBean and opens the
 * follow chooser.
 */
package com.valvavia.sly.android.activity

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.dialog.ShareSocietyConfirmPopup
import listeners.MessageShareListener

internal class ShareConfirmCallback(
    private val json: JsonObject,
    private val activity: BaseStartGameActivity,
    private val type: Int
) : MessageShareListener {

    override fun showConfirmPopup() {
        val societyName = activity.mySociety?.societyInfoResult?.society?.name
        val roomStr = if (type == 0) "游戏" else "房间"
        var popup: ShareSocietyConfirmPopup? = null
        // No popup is shown when the user has no society name.
        societyName?.let {
            popup = ShareSocietyConfirmPopup(activity, roomStr, it)
        }
        popup?.apply {
            setOnMyClickListener(ShareConfirmClickListener(this@ShareConfirmCallback.activity, type, json))
            showPopup()
        }
    }

    override fun sendCardDirectly() {
        val card = CardGiveBean()
        card.url = json.get("links").asString
        card.title = json.get("chatTitle").asString
        card.image = json.get("gameLogo").asString
        card.description = json.get("chatDescription").asString
        // associatedType falls back to 1 when it is missing or is neither a primitive nor an
        // array. It also falls back to 1 when it cannot convert to Int; for example, "abc" gives
        // 1.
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
        activity.showChooseFollowPopup(card, type)
    }
}
