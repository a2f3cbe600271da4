package com.valvavia.sly.android.bean.room

/** The viewer's own PK player state. */
class RoomPKMineUserBean {
    var level: Int = 0
}
