package com.valvavia.sly.android.bean

import java.io.Serializable

/** A recommended section (name and section_key) with its games. */
class RecommendBean {
    var name: String = ""
    var section_key: String? = null
    var games: List<GamesBean>? = null

    class GamesBean : Serializable {
        var id: Long = 0
        var name: String? = null
        var image: String? = null
        var info: String? = null
        /** Comma-separated tag names. */
        var tags: String? = null
        var member_type: String? = null
        var associated_type: Int = 0
        var is_sub: Boolean = false
    }
}
