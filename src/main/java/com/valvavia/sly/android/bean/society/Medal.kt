package com.valvavia.sly.android.bean.society

import java.io.Serializable

/**
 * A society medal. createTime is set once the medal is obtained; getVal is the value needed to
 * obtain it; userIds lists, comma-separated, the members an interaction medal names.
 */
class Medal : Serializable {
    var medalId: Long = 0
    var name: String? = null
    var intro: String? = null
    /** The short form of the intro shown on a shared medal card. */
    var briefIntro: String? = null
    var logo: String? = null
    var logoGrey: String? = null
    var createTime: String? = null
    var getVal: Int? = null
    var tips: String? = null
    var userIds: String? = null
}
