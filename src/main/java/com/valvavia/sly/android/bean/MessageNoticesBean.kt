package com.valvavia.sly.android.bean

/** A notice shown in the scrolling announcement bar. */
class MessageNoticesBean {
    var content: String? = null
}
