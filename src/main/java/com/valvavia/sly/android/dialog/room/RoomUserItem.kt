package com.valvavia.sly.android.dialog.room

/**
 * A player listed in [RoomControlSwitchPopup]: type is the player's control type (-1 when unknown),
 * mode 1 is group play and 2 single play.
 */
data class RoomUserItem(
    val userId: Long?,
    val nickname: String?,
    val avatar: String?,
    val type: Int = -1,
    val mode: Int = 2,
    var isSelected: Boolean = false,
)
