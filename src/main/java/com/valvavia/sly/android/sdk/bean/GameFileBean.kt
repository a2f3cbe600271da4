package com.valvavia.sly.android.sdk.bean

/** A game save file; type 2 files are not offered when starting a game. */
class GameFileBean {
    var id: Long = 0
    var use: Int = 0
    var type: Int = 0
}
