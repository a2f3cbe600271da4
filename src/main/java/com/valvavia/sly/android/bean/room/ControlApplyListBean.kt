package com.valvavia.sly.android.bean.room

/** A request for game control; status 0 is pending while surplusTime (seconds) is above 0. */
class ControlApplyListBean {
    var id: Long = 0
    var userId: String? = null
    var nickname: String? = null
    var status: Int = 0
    var surplusTime: Int = 0
}
