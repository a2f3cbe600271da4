package com.valvavia.sly.android.bean.room

/** Team-up rooms for the chosen games; visibility is sent back with the next query. */
class GroupBlackBean {
    var visibility: Int? = null
    var rows: MutableList<com.valvavia.sly.android.bean.RoomRelayListBean.Rows>? = null
}
