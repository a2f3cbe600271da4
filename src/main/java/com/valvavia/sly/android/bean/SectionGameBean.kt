package com.valvavia.sly.android.bean

import java.io.Serializable

/** The games of one home section; sectionKey names the section in reports. */
class SectionGameBean {
    var sectionKey: String? = null
    var games: List<Game> = emptyList()

    class Game : Serializable {
        var id: Long = 0
        var name: String? = null
        var logo: String? = null
        var memberType: String? = null
        var associated_type: Int = 0
        var image: String? = null
        var info: String? = null
        /** Comma-separated tag names. */
        var tags: String? = null
        /** The rating as text, e.g. "8.6". */
        var score: String? = null
        var video: List<Video>? = null
    }
}
