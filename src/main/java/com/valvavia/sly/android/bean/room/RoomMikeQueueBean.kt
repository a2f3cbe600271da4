package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.bean.UserProfile
import java.io.Serializable

/** A user waiting in the mike queue. */
class RoomMikeQueueBean : Serializable {
    var userId: Long? = null
    var nickname: String? = null
    var avatar: String? = null
    var userProfile: UserProfile? = null
}
