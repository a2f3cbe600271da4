package com.valvavia.sly.android.bean.room

/**
 * A reward chest of a PK task: num items of the kind code names ("1" points, "2" experience);
 * nType is the same kind for chests built locally (1 points, 2 experience).
 */
class RoomPKMineBoxBean {
    var code: String? = null
    var logo: String? = null
    var num: Int = 0
    var nType: Int = 0
}
