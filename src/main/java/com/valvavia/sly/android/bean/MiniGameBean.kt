package com.valvavia.sly.android.bean

/** A mini game ready to start at startUrl in the given mode; serialNo names the session. */
class MiniGameBean {
    var gameId: Long = 0
    var logo: String? = null
    var name: String? = null
    var mode: Int = 0
    var startUrl: String? = null
    var serialNo: String? = null
}
