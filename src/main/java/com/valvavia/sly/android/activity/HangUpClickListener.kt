package com.valvavia.sly.android.activity

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * The confirm of HangUpStatusPopup: asks the server to turn the hang-up mode on (status 0, for
 * [time] minutes) or off (status 1) and closes the float-ball menu.
 */
class HangUpClickListener(
    private val status: Int,
    private val activity: BaseStartGameActivity,
    private val time: Int
) : ClickListener {
    override fun onClick(v: View?) {
        if (v?.id != R.id.ok_tv) return
        ApiRequests.openHook(activity, if (status == 1) 0 else time, 8224)
        activity.getFloatSetPopup()?.dismiss()
    }
}
