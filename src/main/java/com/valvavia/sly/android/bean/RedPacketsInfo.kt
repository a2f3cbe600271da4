package com.valvavia.sly.android.bean

/**
 * A room red packet to grab: status 1 while it can be grabbed (after duration seconds), getMethod how
 * (3: by sending msg as a danmaku); record is the viewer's claim once made.
 */
class RedPacketsInfo {
    var redId: String? = null
    var userId: Long? = null
    var status: Int = 0
    var getMethod: Int = 0
    var msg: String? = null
    var duration: Long = 0
    var record: ReceiveRedDetail.Record? = null
}
