/*
 * Sends a room mute list response to either the start-game activity or the room list fragment,
 * whichever made the request.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.room.RoomMuteBean
import com.valvavia.sly.android.fragment.room.RoomListFragment
import com.valvavia.sly.android.http.ResponseItem

/**
 * The nullable type argument matches the nullable item parameter that onSuccess passes on
 * unchanged.
 */
class RoomMuteCallback : ResponseCallback<ResponseItem<RoomMuteBean>?> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<RoomMuteBean>?, target: BaseView?) {
        if (target is BaseStartGameActivity) {
            target.updateRoomMuteList(item)
        } else if (target is RoomListFragment) {
            target.updateRoomMuteList(item)
        }
    }
}
