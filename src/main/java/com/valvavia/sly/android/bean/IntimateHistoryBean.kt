package com.valvavia.sly.android.bean

/** A page of relationship requests. */
class IntimateHistoryBean {
    var total: Int = 0
    var data: MutableList<IntimateBean>? = null
}
