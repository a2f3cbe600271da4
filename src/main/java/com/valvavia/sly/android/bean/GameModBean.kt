package com.valvavia.sly.android.bean

/** A page of a game's mods. */
class GameModBean {
    var total: Int = 0
    var data: List<GameMod>? = null
}
