package com.valvavia.sly.android.bean.room

/** A page of open PK games. */
class RoomPKGameListBean {
    var totalRows: Int = 0
    var rows: MutableList<PKGameBean>? = null
}
