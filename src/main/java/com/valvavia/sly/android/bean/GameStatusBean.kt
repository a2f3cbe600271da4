package com.valvavia.sly.android.bean

/** Result of a game start / status request; ddRid is the room the game runs in, if any. */
class GameStatusBean {
    var ddRid: String? = null
}
