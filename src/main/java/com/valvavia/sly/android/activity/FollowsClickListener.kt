package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.dialog.FollowsPopupView
import app.http.callback.ApiRequests
import listeners.ViewClickListener

internal class FollowsClickListener(private val popup: FollowsPopupView,
    private val activity: BaseStartGameActivity
) : ViewClickListener() {

    override fun onViewClick(view: View?) {
        if (view?.id == R.id.special_follows) {
            // The special flag maps to 2, otherwise 1; the same value goes both as the type and as
            // the last argument.
            val status = if (popup.special) 2 else 1
            ApiRequests.saveFollowType(
                activity,
                status,
                activity.getCurrentMike()?.userId?.toString(),
                status
            )
        } else if (view?.id == R.id.cancel_follows) {
            // Cancelling sends the fixed values 4119 and 2. When there is no current mike user,
            // the id is null.
            ApiRequests.saveFollower(
                activity,
                4119,
                activity.getCurrentMike()?.userId?.toString(),
                2
            )
        }
    }
}
