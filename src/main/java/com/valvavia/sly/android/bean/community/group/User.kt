/*
 * Holds a user record as a data class; all nine properties are nullable and default to null.
 */
package com.valvavia.sly.android.bean.community.group

data class User(
    var avatar: String? = null,
    var avatar_frame: String? = null,
    var id: Long? = null,
    var member_using: String? = null,
    var nameplate: String? = null,
    var nickname: String? = null,
    var society_nameplate: String? = null,
    var status: Int? = null,
    var valid: Boolean? = null
)
