package com.valvavia.sly.android.bean

/** A game's play-time leaderboard and the viewer's own place (sort) on it. */
class GameDurationRankingBean {
    var leaderboardUserList: MutableList<Leaderboard>? = null
    var myLeaderboard: MyLeaderboard? = null

    class Leaderboard {
        var userId: Long = 0
        var userProfile: UserProfile? = null
        /** Seconds. */
        var duration: Long = 0
    }

    class MyLeaderboard {
        var sort: Int = 0
        var userProfile: UserProfile? = null
        var duration: Long = 0
    }
}
