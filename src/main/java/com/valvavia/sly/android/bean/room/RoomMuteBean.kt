package com.valvavia.sly.android.bean.room

/** A page of the room's muted users. */
class RoomMuteBean {
    var totalRows: Int = 0
    var rows: List<RoomMuteItem>? = null
}
