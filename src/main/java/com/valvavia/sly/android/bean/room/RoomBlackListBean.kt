package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.bean.UserProfile
import java.io.Serializable

/** A page of room users (online list, black list or invite list). */
class RoomBlackListBean {
    var totalRows: Int = 0
    var rows: List<Rows>? = null

    class Rows : Serializable {
        var userId: Long? = null
        var nickname: String? = null
        var avatar: String? = null
        var userProfile: UserProfile? = null
        /** 1: a chat room user. */
        var userType: Int = 0
        var isManager: Int = 0
        var hot: Long = 0
        var fansCard: String? = null
        var level: Int = 0
        /** Local list state: whether the row can be picked and whether it is picked. */
        var available: Boolean = true
        var checked: Boolean = false
    }
}
