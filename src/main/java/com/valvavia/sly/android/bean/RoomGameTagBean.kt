package com.valvavia.sly.android.bean

/** A live-room game tag; only tags with rooms (hasRoom) get a page. */
class RoomGameTagBean {
    var name: String? = null
    var sectionKey: String? = null
    var hasRoom: Boolean? = null
}
