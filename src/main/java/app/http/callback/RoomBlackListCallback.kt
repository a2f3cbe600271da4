/*
 * Distributes a room black list response to one of three receivers. BaseStartGameActivity gets it
 * with the flag from construction, RoomListFragment gets the response alone, and AlWallController
 * gets it with the position.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.room.RoomBlackListBean
import com.valvavia.sly.android.fragment.room.RoomListFragment
import com.valvavia.sly.android.http.ResponseItem
import controller.AlWallController

class RoomBlackListCallback(val view: BaseView,
                            val position: Int,
                            val flag: Boolean)
    : ResponseCallback<ResponseItem<RoomBlackListBean>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<RoomBlackListBean>?,
        data: BaseView?
    ) {
        // The branches test the data in order, and at most one handler runs.
        if (data is BaseStartGameActivity) {
            data.updateBlackList(item, flag)
        } else if (data is RoomListFragment) {
            data.updateUserList(item)
        } else if (data is AlWallController) {
            data.onBlackListLoaded(item, position)
        }
    }

}
