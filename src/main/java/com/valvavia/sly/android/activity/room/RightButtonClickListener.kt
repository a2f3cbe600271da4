/*
 * Click listener for PkRoomActivity that calls exitPkRoom only when the clicked view is
 * R.id.button_right; any other id or a null view does nothing.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import com.valvavia.sly.android.R
import listeners.ViewClickListener

class RightButtonClickListener(private val activity: PkRoomActivity) :
    ViewClickListener() {
    override fun onViewClick(v: View?) {
        when (v?.id) {
            R.id.button_right -> {
                activity.exitPkRoom()
            }
        }
    }
}
