package com.valvavia.sly.android.bean.society

import java.io.Serializable

/** A society's periodic report: activity gained, members joined and quit, most active users. */
class SocietyReport : Serializable {
    var desc: String? = null
    var reportDate: String? = null
    var activeVal: Long = 0
    var joinCnt: Int = 0
    var quitCnt: Int = 0
    var activeUsers: List<ActiveUser>? = null

    class ActiveUser : Serializable {
        var userId: Long = 0
    }
}
