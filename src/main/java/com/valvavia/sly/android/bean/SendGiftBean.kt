package com.valvavia.sly.android.bean

/** A gift being sent, as its animation view carries it; aniEnable skips the flight to the receiver. */
class SendGiftBean {
    var giftImage: String? = null
    var receiverUserId: Long = 0
    var aniEnable: Boolean = false
}
