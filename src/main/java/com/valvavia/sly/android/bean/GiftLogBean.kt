package com.valvavia.sly.android.bean

import java.io.Serializable

/** A gift a viewer sent during a live broadcast. */
data class GiftLogBean(
    var userId: Long = 0,
    var nickname: String? = null,
    var avatar: String? = null,
    var giftImage: String? = null,
    var giftNum: Int = 0
) : Serializable
