package com.valvavia.sly.android.activity.room

import android.view.View
import app.http.callback.ApiRequests
import com.synenix.cloudgame.R
import listeners.ClickListener

class CancelClickListener(private val activity: RaceRoomActivity) : ClickListener {
    override fun onClick(view: View?) {
        if (view == null) return
        // Only btn_cancel leaves the room; clicks on any other view are ignored.
        when (view.id) {
            R.id.btn_cancel -> ApiRequests.exitRoom(activity)
        }
    }
}
