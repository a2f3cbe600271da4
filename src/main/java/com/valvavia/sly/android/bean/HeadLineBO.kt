package com.valvavia.sly.android.bean

/**
 * A headline (announcement of a big gift etc.) from userID to targetUserId. The names and avatars
 * are filled locally from the profile cache.
 */
class HeadLineBO {
    var userID: Long = 0
    var targetUserId: Long = 0
    var avatar: String? = null
    var displayName: String? = null
    var otherAvatar: String? = null
    var otherDisplayName: String? = null
    /** The room the headline happened in; a click joins it. */
    var ddRid: String? = null
}
