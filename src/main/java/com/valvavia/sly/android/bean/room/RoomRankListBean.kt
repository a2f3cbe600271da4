package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.bean.UserProfile
import java.io.Serializable

/** A room ranking: the current and the previous period, and the viewer's own place. */
class RoomRankListBean {
    var thisRankList: List<RankBean>? = null
    var lastRankList: List<RankBean>? = null
    var userGameRoomRank: RankBean? = null
    /** The server time of the answer; the rank period counts down from it. */
    var currentTime: Long = 0

    class RankBean : Serializable {
        var userId: Long = 0
        var userProfile: UserProfile? = null
        /** 0: not ranked. */
        var ranking: Int = 0
        var point: Long = 0
        var diffValue: Long = 0
        /** The room the user is live in, if any. */
        var ddRid: String? = null
    }
}
