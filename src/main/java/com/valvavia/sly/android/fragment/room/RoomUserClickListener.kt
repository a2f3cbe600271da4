/*
 * On click, calls setRoomUserRole through ApiRequests for the bound entry's user in the fragment's
 * room; entries without a user id are ignored.
 */
package com.valvavia.sly.android.fragment.room

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import listeners.ViewClickListener

class RoomUserClickListener(
    private val bean: RoomMikeQueueBean, private val fragment: RoomListFragment
) : ViewClickListener() {

    override fun onClick(v: View?) {
        bean.userId?.let {
            ApiRequests.setRoomUserRole(fragment, fragment.roomId, bean.userId?.toString())
        }
    }
}
