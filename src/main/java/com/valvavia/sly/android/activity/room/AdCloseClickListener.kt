/*
 * Closes the floating ball ad when the view with id ad_close is clicked, then stores the current
 * session id as the room whose float ad was closed, with an empty string when there is none.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.FloatBallAdView
import listeners.ViewClickListener

class AdCloseClickListener(
        private val floatBallAdView: FloatBallAdView,
        private val activity: BaseRoomActivity
) : ViewClickListener() {

    override fun onFastClick(view: View?) {
        if (view?.id == R.id.ad_close) {
            floatBallAdView.removeFloatView()
            SharedPreferenceUtil.setFloatAdClosedRoomId(activity.getSessionId() ?: "")
        }
    }
}
