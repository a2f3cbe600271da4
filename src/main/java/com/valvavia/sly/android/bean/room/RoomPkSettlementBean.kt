package com.valvavia.sly.android.bean.room

/**
 * The result of a finished PK: the winning side (winner 1 red), both sides' totals and top players,
 * the viewer's own result (userBudget) and the seconds until the replay button times out.
 */
class RoomPkSettlementBean {
    var winner: Int = 0
    var redScore: Long = 0
    var blueScore: Long = 0
    var redTop: List<TopUser>? = null
    var blueTop: List<TopUser>? = null
    var userBudget: TopUser? = null
    var countdown: Int? = null

    /** A player's contribution (score) and the prizes they won; isWinner 1 on the winning side. */
    class TopUser {
        var userId: Long = 0
        var score: Int? = null
        var isWinner: Int = 0
        var prizes: List<Prize>? = null
    }
}
