package com.valvavia.sly.android.bean

/** A page of followed users or fans. */
class RoomFollowFanListBean {
    var rows: MutableList<RoomAvatarInfoBean>? = null
    var totalRows: Int = 0
    var totalPage: Int = 0
}
