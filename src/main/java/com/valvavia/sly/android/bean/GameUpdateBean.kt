package com.valvavia.sly.android.bean

/** A game listed in a "games updated" message. */
class GameUpdateBean {
    var id: Long = 0
    var name: String? = null
    var image: String? = null
}
