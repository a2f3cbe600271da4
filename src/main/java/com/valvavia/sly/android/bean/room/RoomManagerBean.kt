package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.bean.UserProfile

/** A room manager and when they were added. */
class RoomManagerBean {
    var userId: Long? = null
    var userProfile: UserProfile? = null
    var createTime: String? = null
}
