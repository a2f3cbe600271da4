/*
 * When the confirm button is clicked, compares the room's current red and blue scores and opens
 * RoomRaceDesPopup with the outcome and the player's theme in a Bundle. The popup's buttons are
 * wired to RaceDesChoiceClickListener, which sends the chosen result.
 */
package com.valvavia.sly.android.activity.room

import android.os.Bundle
import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.room.RoomRaceDesPopup
import com.valvavia.sly.android.view.SlyVideoPlayer
import listeners.ViewClickListener

class RaceDesPopupClickListener(private val activity: RaceRoomActivity,
                                private val roomId: String) : ViewClickListener() {

    override fun onClick(view: View?) {
        if (view?.id == R.id.room_race_yes) {
            val bean = RaceRoomActivity.getRoomRaceDetail(activity)
            // Missing race detail counts as a 0 to 0 score, which gives status 3.
            val redScore = bean?.redScore ?: 0
            val blueScore = bean?.blueScore ?: 0
            // status 0:红方分高，1:蓝方分高，3:比分相同
            val status = when {
                redScore == blueScore -> 3
                redScore > blueScore -> 0
                else -> 1
            }
            val bundle = Bundle().apply {
                putInt("status", status)
                val player: SlyVideoPlayer? = activity.getVideoPlayer()
                // True only when a video player exists and reports a dark theme.
                putBoolean("dark", player != null && player.isDarkTheme())
            }
            val popup = RoomRaceDesPopup(activity, bundle)
            popup.mClickFastListener = RaceDesChoiceClickListener(activity, roomId, popup)
            popup.show()
        }
    }

}
