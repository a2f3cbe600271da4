package com.valvavia.sly.android.bean

/** A page of live rooms found by a search. */
class SearchRoomBean {
    var data: MutableList<DataBean>? = null

    class DataBean {
        var dd_rid: String? = null
        var room_name: String? = null
        var user_avatar: String? = null
        var game_name: String? = null
        var room_hot: Long = 0
    }
}
