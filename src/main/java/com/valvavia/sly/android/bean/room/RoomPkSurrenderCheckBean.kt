package com.valvavia.sly.android.bean.room

/** How many surrenders the user has left (cunt). */
class RoomPkSurrenderCheckBean {
    var cunt: Int = -1
}
