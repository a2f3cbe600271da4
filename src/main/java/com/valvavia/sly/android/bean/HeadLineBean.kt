package com.valvavia.sly.android.bean

/** A page of headlines. */
class HeadLineBean {
    var total: Int = 0
    var data: List<HeadLineBO>? = null
}
