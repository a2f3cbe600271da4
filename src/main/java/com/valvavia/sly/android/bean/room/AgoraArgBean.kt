package com.valvavia.sly.android.bean.room

/**
 * Voice arguments the room page sends: app id, channel, token and uid to join with, type
 * "audience" or a broadcaster role, and isState for mute calls.
 */
class AgoraArgBean {
    var agoraAppID: String? = null
    var channel: String? = null
    var token: String? = null
    var uid: String = "0"
    var type: String? = null
    var isState: Boolean = false
}
