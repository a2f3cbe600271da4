package com.valvavia.sly.android.bean.room

import java.io.Serializable

class PKUserBean : Serializable {
    var userId: Long = 0
    var level: Int = 0
    var status: Int = 0
    /** Seconds left of this user's current stage (ready / start). */
    var countdown: Int = 0
    var ddRid: String? = null
    var swToken: String? = null
}
