package com.valvavia.sly.android.bean

data class OtherGameRoomResult(
    val ddRid: String,
    val gameSrc: String,
    val roomName: String,
    var mode : Int?=null
)
