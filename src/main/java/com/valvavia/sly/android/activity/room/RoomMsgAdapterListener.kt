/*
 * Sends room message list callbacks to the activity: a user click opens that user's card, and a
 * mike cancel click calls sendMikeCancel.
 */
package com.valvavia.sly.android.activity.room

import listeners.RoomMsgCallback

class RoomMsgAdapterListener(private val activity: BaseRoomActivity) : RoomMsgCallback() {
    override fun onUserClick(id: Long) {
        activity.openUserCard(id)
    }

    override fun onMikeCancelClick(userId: Long) {
        activity.sendMikeCancel()
    }
}
