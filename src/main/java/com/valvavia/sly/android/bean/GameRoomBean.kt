/*
 * Mutable holder for a game room: the viewer's fan, follow and level values at the top level, plus
 * nested room settings and the bound game's details, with room and game null until assigned.
 */
package com.valvavia.sly.android.bean

class GameRoomBean {
    var fansCard: String? = null
    var isFans: Int = 0
    var isFollow: Int = 0
    var level: Int = 0
    var room: RoomInfoBean? = null
    var game: GameInfoBean? = null

    class RoomInfoBean {
        var id: Long = 0
        var type: Int = 0
        var closeTimes: Long = 0
        var mode: Int = 0
        var userId: Long = 0
        var gameId: Long = 0
        var createTime: String? = null
        var updateTime: String? = null
        var roomSerial: String? = null
        var roomName: String? = null
        var announcement: String? = null
        var welcomeMsg: String? = null
        var ddUid: String? = null
        var ddRid: String? = null
        /**
         * Starts as an empty string rather than null, so it can be checked for content without a
         * null test.
         */
        var password: String = ""//是否有密码
        var isLock: Boolean = false//是否上锁了
        var hot: Long = 0//人气值
        var status: Int = 0//升级委托状态，0委托中，1已撤销，2已拒绝，3已通过
        var openTime: String? = null//初次开播时间
        var isShow: Int = 1//是否展示

    }

    class GameInfoBean {
        var id: Long = 0
        var name: String? = null
        var people: Int = 0
        var image: String? = null
        var logo: String? = null
            /**
             * This can be read anywhere but assigned only inside this class, and platformId below
             * works the same way.
             */
            private set
        var platformId: String? = null
            private set
    }
}
