/*
 * Stores the fan card background URL and level from each invocation on the current game room, and
 * does nothing when there is no game room.
 */
package com.valvavia.sly.android.activity.room

class ChatFansCardCallback(private val activity: BaseRoomActivity) : (String?, Int) -> Unit {
    override fun invoke(bgUrl: String?, level: Int) {
        activity.getGameRoom()?.fansCard = bgUrl
        activity.getGameRoom()?.level = level
    }
}
