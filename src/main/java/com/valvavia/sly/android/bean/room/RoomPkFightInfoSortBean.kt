package com.valvavia.sly.android.bean.room

/** One player's score on a PK team's score board. */
class RoomPkFightInfoSortBean {
    var userId: Long = 0
    var score: Long = 0
}
