package com.valvavia.sly.android.bean.society

/** A society member who is live now. */
class SocietyRelayBean {
    var avatar: String? = null
    var ddRid: String? = null
}
