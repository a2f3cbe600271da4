/*
 * On click, sends a mic queue action for the bound entry through ApiRequests, passing the
 * fragment's room id and 1; entries without a user id are ignored.
 */
package com.valvavia.sly.android.fragment.room

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import listeners.ViewClickListener

class MikeQueueUserClickListener(
    private val bean: RoomMikeQueueBean, private val fragment: RoomListFragment
) : ViewClickListener() {

    override fun onClick(v: View?) {
        bean.userId?.let {
            ApiRequests.requestMikeQueueAction(fragment, fragment.roomId, 1, bean)
        }
    }
}
