package com.valvavia.sly.android.bean

/** A game category of the game library; id -1 is the local "all" entry. */
class GameTagBean {
    var id: Int = 0
    var name: String? = null
}
