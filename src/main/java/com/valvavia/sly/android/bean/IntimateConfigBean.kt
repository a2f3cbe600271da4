package com.valvavia.sly.android.bean

/** The value (shipVal) a relationship kind (ship) needs to reach a level. */
class IntimateConfigBean {
    var ship: Int = 0
    var level: Long = 0
    var shipVal: Long = 0
    /** Row background, frame and medal of this level. */
    var bgImg: String? = null
    var avatarFrame: String? = null
    var medalImg: String? = null
}
