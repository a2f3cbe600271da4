/*
 * Holds member data whose fields all default to null.
 */
package com.valvavia.sly.android.bean

data class MemberInfo(
    var birthday: String? = null,

    var items: List<Item>? = null,

    var near_expiration: Boolean? = null,

    var using: String? = null
)
