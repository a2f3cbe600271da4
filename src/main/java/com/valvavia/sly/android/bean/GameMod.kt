package com.valvavia.sly.android.bean

/** A mod of a game; associated_mod_type 1 or 2 says how it is started. */
class GameMod {
    var name: String? = null
    var image: String? = null
    var associated_mod_id: String? = null
    var associated_mod_type: Int? = null
}
