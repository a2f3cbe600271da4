package com.valvavia.sly.android.bean.room

/**
 * A room chat message as the message list shows it. type picks the row layout (0 chat, 1 enter,
 * 2 system, 100 notice); time is the message time in ms, null until known.
 */
class RelayMsg(var msgBody: RoomMsgBody, var type: Int) {
    var time: Long? = null

    /** The text, as sent as a danmaku. */
    val content: String?
        get() = msgBody.content
}
