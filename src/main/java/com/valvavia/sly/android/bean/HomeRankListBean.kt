/*
 * One ranking entry with display texts, tags, status, id and an increment count; strings default
 * to null and numbers to 0.
 */
package com.valvavia.sly.android.bean

class HomeRankListBean {
    var image: String? = null
    var name: String? = null
    var logo: String? = null
    var member_type: String? = null
    var info: String? = null
    var status: Int = 0
    var tags: String? = null
    var id: Long = 0
    var increment: Int = 0
}
