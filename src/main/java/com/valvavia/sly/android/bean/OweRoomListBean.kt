package com.valvavia.sly.android.bean

/** A section of live rooms (name, sectionKey) on the room list page. */
class OweRoomListBean {
    var name: String? = null
    var sectionKey: String? = null
    var list: List<RoomRelayListBean.Rows>? = null
}
