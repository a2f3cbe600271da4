package com.valvavia.sly.android.bean

/** An intimate relationship (ship) with shipUserId: its kind, level and value, since createdAt. */
class IntimateFriendBean {
    /** Id of the relationship. */
    var id: Long = 0
    var userId: Long? = null
    var ship: Int = 0
    var shipName: String? = null
    var shipUserId: Long? = null
    var level: Long = 0
    var shipVal: Long = 0
    var createdAt: String? = null
    var duration: String? = null
}
