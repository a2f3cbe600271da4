package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.bean.UserProfile

/** A muted room user, until when, and who muted them. */
class RoomMuteItem {
    var userId: Long? = null
    var userProfile: UserProfile? = null
    var muteTime: String? = null
    var operatorId: Long = 0
}
