package com.valvavia.sly.android.bean

import com.valvavia.sly.android.sdk.bean.ConnectInfo

/** Result of a game start / status request; ddRid is the room the game runs in, if any. */
class GameStatusBean {
    var ddRid: String? = null
    /** Stream supplier (4 = PG) and its connect parameters, present once the game may be connected. */
    var supplier: Int = 0
    var connectInfo: ConnectInfo? = null
    var gameName: String? = null
    var gameLogo: String? = null
    /** 0: the game keeps no archives. */
    var archiveType: Int = 0
}
