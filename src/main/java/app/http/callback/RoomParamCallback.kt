/*
 * Delivers room parameters to a BaseStartGameActivity, and otherwise to a CreateRoomActivityV2.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.room.CreateRoomActivityV2
import com.valvavia.sly.android.bean.room.RoomParamBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback

class RoomParamCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<RoomParamBean>>(view, requestCode) {

    override fun onSuccess(response: ResponseItem<RoomParamBean>, view: BaseView?) {
        if (view is BaseStartGameActivity) {
            view.handleRoomParamResponse(response)
        } else {
            (view as CreateRoomActivityV2).handleRoomParamResponse(response)
        }
    }
}
