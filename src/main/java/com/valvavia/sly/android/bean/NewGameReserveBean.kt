package com.valvavia.sly.android.bean

/** Upcoming games open for reservation, grouped under a date heading (reserveHeadTime). */
class NewGameReserveBean {
    var reserveHeadTime: String? = null
    var rows: MutableList<ReserveBean>? = null

    class ReserveBean {
        var id: Long = 0
        var name: String? = null
        var image: String? = null
        var imageVertical: String? = null
        var reserveCount: Int = 0
        var reserveTime: String? = null
        /** Comma-separated tag names. */
        var tagNames: String? = null
        /** 1: reserved by the user. */
        var reserveStatus: Int = 0
        var memberType: String? = null
    }
}
