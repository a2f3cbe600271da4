/*
 * Data class whose properties all have defaults, so it can be built with no arguments.
 */
package com.valvavia.sly.android.bean

data class PreSortBean(
    var gameType: Int = 0,
    var isFast: Int = 0,
    var name: String? = null,
    var preSort: Int = 0,
    var waitDuration: String? = null,
    var waitNum: String = "1"
)
