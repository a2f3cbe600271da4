/*
 * Routes room-online info, along with the flag captured when the request was built, to a
 * GameDetailActivity or a BaseRoomActivity.
 */
package app.http.callback

import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as BaseResponseCallback

class RoomOnlineCallback(view: BaseView?, requestCode: Int,
                         private val flag: Boolean
) : BaseResponseCallback<ResponseItem<RoomOnlineInfo>>(view, requestCode) {
    /**
     * Unlike most callbacks here, the response type argument is non-nullable, so the response
     * reaches both screens without a null check or a cast.
     */
    override fun onSuccess(response: ResponseItem<RoomOnlineInfo>, view: BaseView?) {
        when (view) {
            is GameDetailActivity -> {
                view.handleRoomOnlineResponse(response, flag)
            }
            is BaseRoomActivity -> {
                view.updateRoomOnline(response, flag)
            }
        }
    }

}
