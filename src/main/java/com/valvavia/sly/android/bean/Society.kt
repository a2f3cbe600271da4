package com.valvavia.sly.android.bean

import java.io.Serializable

/**
 * The society summary carried in a user profile: its level and the nameplate shown by the name.
 */
class Society : Serializable {
    var level: Int = 0
    var nameplate: String? = null
}
