package com.valvavia.sly.android.bean.society

/** One of the user's game archives; type 2 is public; gameStatus 2 means the game was taken down. */
class MyArchiveBean {
    var id: Int = 0
    var type: Int = 0
    var gameName: String? = null
    var gameLogo: String? = null
    var gameStatus: Int = 0
    var archiveRemark: String? = null
    /** Milliseconds, as text. */
    var updateTime: String = "0"
}
