/*
 * On a click whose view id is ok_tv, syncs the owner's session with flag 1. Any other view, or a
 * null view, does nothing.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import app.http.callback.ApiRequests
import listeners.ClickListener

class OkTvClickListener(
    private val activity: BaseStartGameActivity
) : ClickListener {

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ok_tv -> {
                ApiRequests.syncSession(activity, activity.sessionId, 1)
            }
        }
    }
}
