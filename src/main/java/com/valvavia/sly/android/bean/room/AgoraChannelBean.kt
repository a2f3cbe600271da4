package com.valvavia.sly.android.bean.room

/** A voice channel to join: id is the room, swToken its token; joinChannel false only prepares. */
class AgoraChannelBean {
    var id: String? = null
    var swToken: String? = null
    var joinChannel: Boolean = true
}
