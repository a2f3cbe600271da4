/*
 * A click on ok_tv sends a game room action request for the activity's session id. Clicks on any
 * other view are ignored.
 */
package com.valvavia.sly.android.activity

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import listeners.ClickListener

class RoomActionClickListener(val activity: BaseStartGameActivity): ClickListener {
    override fun onClick(v: View?) {
        if (v?.id == R.id.ok_tv) {
            ApiRequests.requestGameRoomAction(activity, activity.getSessionId(), 2)
        }
    }
}
