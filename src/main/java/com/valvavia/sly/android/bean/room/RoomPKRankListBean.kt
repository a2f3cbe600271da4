/*
 * Carries a PK ranking: an entry for each ranked user plus one separate entry, each holding room,
 * profile, position, tier, win counts and ratio.
 */
package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.bean.UserProfile

class RoomPKRankListBean {
    var rankUser: PKRankBean? = null
    var rankUserList: List<PKRankBean>? = null

    class PKRankBean {
        var cunt: Int = 0                 //胜利的场次
        var ddRid: String? = null         //房间ID
        var idx: Int = 0                  //排序小标
        var isMyself: Int = 0             // 1 是自己 0 不是
        var level: Int = 0                //段位
        var needCunt: Int = 0
        /**
         * Nullable, unlike the Int counters, so an absent user id stays null rather than zero.
         */
        var userId: Long? = null
        var userProfile: UserProfile? = null //用户信息
        var winCunt: Int = 0              //连赢次数
        var winRatio: Float = 0f          //胜率
    }
}
