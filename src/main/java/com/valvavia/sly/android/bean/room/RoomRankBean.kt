package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.bean.UserProfile
import java.io.Serializable

/** The viewer's own place on the room's ranking, with their fan card and its level. */
class RoomRankBean : Serializable {
    var userProfile: UserProfile? = null
    var rank: Int = 0
    var hot: Long = 0
    var fansCard: String? = null
    var level: Int = 0
}
