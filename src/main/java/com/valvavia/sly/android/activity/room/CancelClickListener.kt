/*
 * Clicking the view with id btn_cancel asks ApiRequests to exit the room; clicks on any other view
 * id do nothing.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import app.http.callback.ApiRequests
import com.synenix.cloudgame.R
import listeners.ClickListener

class CancelClickListener(private val activity: BaseRoomActivity) : ClickListener {
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> ApiRequests.exitRoom(activity)
        }
    }
}
