/*
 * When the yes button of the race popup is clicked, sends a mike invite for the popup's stored
 * position in the current room.
 */
package com.valvavia.sly.android.activity

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.room.RoomRaceMikePopup
import listeners.ViewClickListener

class RoomRaceYesClickListener(private val popup: RoomRaceMikePopup, private val activity: BaseStartGameActivity): ViewClickListener() {
    override fun onViewClick(view: View?) {
        if (view != null && view.id == R.id.room_race_yes) {
            val pos = popup.pos
            // Sends nothing when the room serial is unknown. The popup itself is passed as the
            // request's receiver.
            activity.gameRoomBean?.room?.roomSerial?.apply {
                ApiRequests.inviteMike(popup, this, pos?.first.toString(), pos?.second.toString(), 1)
            }
        }
    }
}
