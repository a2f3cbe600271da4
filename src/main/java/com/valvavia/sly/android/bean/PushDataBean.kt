/*
 * Plain mutable holder for push message fields: strings start null and numbers start at zero, with
 * no validation.
 */
package com.valvavia.sly.android.bean

class PushDataBean {
    var content: String? = null
    var customBody: String? = null
    var ddRid: String? = null
    var pushLink: String? = null
    var pushPosition = 0
    var subPushPosition = 0
    var title: String? = null
    var ts: Long = 0
    var image: String? = null

}
