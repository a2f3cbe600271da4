/*
 * On confirm, sends the popup's two score values as an offset for the current room. Nothing is
 * sent if the activity has no room ID.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.room.RoomRaceScorePopup
import listeners.ViewClickListener

class ScoreConfirmClickListener(
        private val activity: RaceRoomActivity,
        private val popup: RoomRaceScorePopup) : ViewClickListener() {

    override fun onClick(view: View?) {
        if (view?.id == R.id.room_race_yes) {
            val roomId = activity.getRoomId() ?: return
            val score = popup.score
            ApiRequests.setOffsetDefaults(activity, roomId, score.first, score.second)
        }
    }

}
