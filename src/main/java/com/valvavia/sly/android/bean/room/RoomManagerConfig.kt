package com.valvavia.sly.android.bean.room

/** How many room managers (limit) an owner of at least growthLevel may appoint. */
class RoomManagerConfig {
    var growthLevel: Int = 0
    var limit: Int = 0
}
