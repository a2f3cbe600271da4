/*
 * A click on ok_tv asks ApiRequests to fetch room info for the activity. Clicks on any other view
 * id are ignored.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import listeners.ClickListener
import app.http.callback.ApiRequests

internal class OkClickListener(
    private val activity: BaseStartGameActivity
) : ClickListener {
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ok_tv -> {
                ApiRequests.fetchRoomInfo(activity)
            }
        }
    }
}
