package com.valvavia.sly.android.bean

import java.io.Serializable

/** A prop a viewer used during a live broadcast. */
data class PropLogBean(
    var userId: Long = 0,
    var nickname: String? = null,
    var avatar: String? = null,
    var logo: String? = null,
    var num: Int = 0
) : Serializable
