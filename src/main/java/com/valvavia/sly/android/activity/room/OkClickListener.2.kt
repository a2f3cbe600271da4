package com.valvavia.sly.android.activity.room

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import listeners.ClickListener

class OkClickListener(private val activity: RaceRoomActivity) : ClickListener {

    override fun onClick(view: View?) {
        // A null view or any other id does nothing; only ok_tv exits the room.
        when (view?.id) {
            R.id.ok_tv -> ApiRequests.exitRoom(activity)
        }
    }

}
