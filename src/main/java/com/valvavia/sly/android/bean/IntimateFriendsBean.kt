package com.valvavia.sly.android.bean

/**
 * A user's intimate friends (ships) and how the viewer stands with them (blackRelation 1 when
 * blocked, societyMuteStatus 1 when muted in the society); isFull 1 when no slot is left.
 */
class IntimateFriendsBean {
    var userProfile: UserProfile? = null
    var ships: MutableList<IntimateFriendBean>? = null
    var blackRelation: Int = 0
    var societyMuteStatus: Int = 0

    @JvmField
    var isFull: Int = 0

    fun isFull(): Int = isFull
}
