package com.valvavia.sly.android.bean

/** The main recommendation card of the home page: a labelled cover and the game it promotes. */
class MainRecommendBean {
    var label: String? = null
    var title: String? = null
    var cover: String? = null
    var game: Game = Game()

    class Game {
        var id: Long = 0
        var name: String? = null
        var logo: String? = null
        /** Comma-separated tag names. */
        var tags: String = ""
    }
}
