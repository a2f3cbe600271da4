package com.valvavia.sly.android.bean.society

import java.io.Serializable

/** A medal a society won in an event; intro is shown when it is tapped. */
class EventMedal : Serializable {
    var logo: String? = null
    var intro: String? = null
}
