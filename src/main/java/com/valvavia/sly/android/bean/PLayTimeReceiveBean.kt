package com.valvavia.sly.android.bean

/** Play time received (minutes) and when it expires. */
class PLayTimeReceiveBean {
    var play_time: Int = 0
    var expires_at: String? = null
}
