package com.valvavia.sly.android.bean.room

/** What claiming PK task rewards gave: chests, points and experience; upgrade if the room levels up. */
class RoomPKTasksReceiveBean {
    var chests: MutableList<RoomPKMineBoxBean>? = null
    var point: Int = 0
    var exp: Int = 0
    var upgrade: Boolean = false
}
