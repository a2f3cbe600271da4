/*
 * Sends the race result for the room along with the popup's des text. The confirm button sends
 * code 2, the cancel button sends code 3, and any other view sends nothing.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.room.RoomRaceDesPopup
import listeners.ViewClickListener

class RaceDesChoiceClickListener(
        private val activity: RaceRoomActivity,
        private val roomId: String,
        private val popup: RoomRaceDesPopup
) : ViewClickListener() {

    override fun onClick(view: View?) {
        when {
            view?.id == R.id.room_race_yes -> ApiRequests.sendRaceResult(activity, roomId, popup.des, 2)
            view?.id == R.id.room_race_no -> ApiRequests.sendRaceResult(activity, roomId, popup.des, 3)
        }
    }

}
