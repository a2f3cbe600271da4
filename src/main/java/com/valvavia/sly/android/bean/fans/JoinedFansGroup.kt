package com.valvavia.sly.android.bean.fans

/** A page of the fan teams the user joined. */
class JoinedFansGroup {
    var totalRows: Int = 0
    var rows: MutableList<Row>? = null

    /**
     * A joined team of ownerId: its card and the user's level in it, intimacy val out of nextVal;
     * ddRid while the owner is live; isWear 1 when its card is worn.
     */
    class Row {
        var ownerId: Long = 0
        var avatar: String? = null
        var desc: String? = null
        var fansCnt: Long = 0
        var fansCard: String? = null
        var level: Int = 0
        var `val`: Long = 0
        var nextVal: Long = 0
        var isWear: Int = 0
        var ddRid: String? = null
    }
}
