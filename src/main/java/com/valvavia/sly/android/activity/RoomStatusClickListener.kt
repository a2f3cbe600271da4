/*
 * A click on ok_tv requests the game room status for the activity's session id. Clicks on any
 * other view are ignored.
 */
package com.valvavia.sly.android.activity

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import listeners.ClickListener

class RoomStatusClickListener(private val activity: BaseStartGameActivity): ClickListener {
    override fun onClick(v: View?) {
        if (v?.id == R.id.ok_tv) {
            ApiRequests.requestGameRoomStatus(activity, activity.getSessionId(), 2)
        }
    }
}
