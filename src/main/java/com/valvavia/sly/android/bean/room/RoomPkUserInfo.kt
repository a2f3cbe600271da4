package com.valvavia.sly.android.bean.room

import java.io.Serializable

/** The users of a PK room, red team and blue team, with the room's serials. */
class RoomPkUserInfo : Serializable {
    var onlineId: String? = null
    var rbSerial: String? = null
    var serialNo: String? = null
    var redUsers: List<PKUserBean>? = null
    var blueUsers: List<PKUserBean>? = null

    /** The first user of each team. */
    val firstRedUser: PKUserBean?
        get() = redUsers?.firstOrNull()
    val firstBlueUser: PKUserBean?
        get() = blueUsers?.firstOrNull()
}
