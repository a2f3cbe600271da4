package com.valvavia.sly.android.bean.room

/** A reward shown by the reward popup (as JSON): its image, count, kind and name. */
class Prize(
    var logo: String = "",
    var num: Int = 0,
    var type: Int = 0,
    var name: String = ""
)
