package com.valvavia.sly.android.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

/**
 * Base of the app's custom IM message attachments. The message body is
 * {"type": <type>, "data": {the subclass's fields}}.
 */
abstract class CustomAttachment(@Transient val type: Int) : MsgAttachment {

    override fun toJson(send: Boolean): String {
        val json = JsonObject()
        json.addProperty(KEY_TYPE, type)
        json.add(KEY_DATA, Gson().toJsonTree(this))
        return json.toString()
    }

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_DATA = "data"

        const val TYPE_SHARE_CARD = 1
        const val TYPE_SHARE_GAME = 2
        const val TYPE_SHARE_ROOM = 3
        const val TYPE_SHARE_TEAM = 4
        const val TYPE_SHARE_VB = 5
        const val TYPE_TEAM_CUSTOM = 6
        const val TYPE_TEAM_MESSAGE_SHOW = 7
    }
}
