package com.valvavia.sly.android.bean.room

/** A race room's state: status 0 or 1 while the race runs, with both sides' scores. */
class RoomRaceDetailBean {
    var status: Int = 0
    var redScore: Int? = null
    var blueScore: Int? = null
}
