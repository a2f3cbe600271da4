package com.valvavia.sly.android.bean.society

import com.valvavia.sly.android.bean.UserProfile

/** A society member's level and activity value. */
class SocietyMemberLevelBean {
    var userId: Long? = null
    var userProfile: UserProfile? = null
    var level: Int? = null
    var levelName: String? = null
    var medalIcon: String? = null
    var totalActiveVal: Long = 0
}
