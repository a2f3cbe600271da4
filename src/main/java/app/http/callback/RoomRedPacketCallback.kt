/*
 * Passes a red-packet response and the request code to a room activity.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.RoomRedPackets
import com.valvavia.sly.android.http.ResponseItem

class RoomRedPacketCallback(owner: BaseView, code: Int) :
    ResponseCallback<ResponseItem<RoomRedPackets>?>(owner, code) {

    override fun onSuccess(response: ResponseItem<RoomRedPackets>?, target: BaseView?) {
        // This checks owner, not the target parameter, so dispatch depends only on which view
        // created the callback.
        if (owner is BaseRoomActivity) {
            owner.onRedPacketsLoaded(response, code)
        }
    }
}
