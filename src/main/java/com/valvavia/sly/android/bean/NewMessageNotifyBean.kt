package com.valvavia.sly.android.bean

/**
 * Absent keys read as 1, except uid and blockBanner, which read 0.
 */
class NewMessageNotifyBean {
    var msgPush: Int = 1
    var receiveStrangerMsg: Int = 1
    var uid: Long = 0L
    var blockBanner: Int = 0
    var bannerRemind: Int = 1
    var windowRemind: Int = 1
}
