package com.valvavia.sly.android.bean

import com.valvavia.sly.android.bean.room.RoomPkUserInfo

/**
 * State behind the game float ball: the game the user is queued for or playing (onlineGame), the
 * room they are in (onlineRoom) and, in a PK room, its users (rbGameInfoDetail).
 */
class GameFloatBean {
    /** 1 shows the float ball for a game, roomBallStatus 1 for a room. */
    var ballStatus: Int = 0
    var roomBallStatus: Int = 0
    var onlineGame: OnlineGame? = null
    var onlineRoom: OnlineRoom? = null
    var rbGameInfoDetail: RoomPkUserInfo? = null

    class OnlineGame {
        var gameId: Long? = null
        var gameName: String? = null
        var gameLogo: String? = null
        var modId: Long? = null
        /** Queue / play state, e.g. 1 queued, 3 playing. */
        var status: Int = 0
        /** Position in the queue. */
        var sort: Int = 0
        var isHasGameOnline: Boolean = false
        /** 8 battle, 16 mini game. */
        var gameMode: Int = 0
        var isFast: Int = 0
        var fastPreSort: Int = 0
        var hook: Int = 0
        var authStatus: Int = 0
        var clientType: String? = null
        var serial: String? = null
        /** Seconds. */
        var expectWaitDuration: Int? = null
        var queDuration: Int? = null
    }

    class OnlineRoom {
        var ddRid: String? = null
        var avatar: String? = null
        var type: Int = 0
        var gameType: Int = 0
        var gameMode: Int = 0
        var clientType: String? = null
    }
}
