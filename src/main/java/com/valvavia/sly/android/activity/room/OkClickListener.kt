/*
 * Clicking the view with id ok_tv asks ApiRequests to exit the room; any other view id does
 * nothing.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import listeners.ClickListener

class OkClickListener(private val activity: BaseRoomActivity) : ClickListener {
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ok_tv -> ApiRequests.exitRoom(activity)
        }
    }
}
