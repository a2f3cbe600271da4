/*
 * Reports a user's room status to either the room activity or the room list fragment. The result
 * is keyed by the user id captured at construction.
 */
package app.http.callback

import android.os.Bundle
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.room.RoomUserStatusBean
import com.valvavia.sly.android.fragment.room.RoomListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RoomUserStatusCallback(
    view: BaseView,
    requestCode: Int,
    private val id: Long,
    private val extras: Bundle
) : ResponseCallback<ResponseItem<RoomUserStatusBean?>?>(view, requestCode) {
    /**
     * BaseRoomActivity also receives the caller's extras Bundle. RoomListFragment gets only the id
     * and shows its user operation popup.
     */
    override fun onSuccess(response: ResponseItem<RoomUserStatusBean?>?, view: BaseView?) {
        if (view is BaseRoomActivity)
            view.onRoomUserStatusLoaded(response, id, extras)
        else if (view is RoomListFragment)
            view.showUserOperPopup(response as ResponseItem<RoomUserStatusBean>?, id)
    }
}
