package com.valvavia.sly.android.bean

/**
 * When to remind about a membership expiry: expireType 4 within daySize days before it, type 8 on
 * the days after it listed in dayStep.
 */
class MemberExpireBean {
    var expireType: Int = 0
    var daySize: Int = 0
    var dayStep: List<String>? = null
}
