/*
 * Delivers loaded room info to the screen that asked for it: a BaseRoomActivity gets it in
 * onRoomInfoLoaded and a GameDetailActivity in updateRoomInfo, while other view types get nothing.
 */
package app.http.callback

import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameRoomInfoCallback(
    val baseView: BaseView,
    val index: Int
) : ResponseCallback<ResponseItem<GameRoomBean.RoomInfoBean>>(baseView, index) {

    /**
     * Unlike the sibling callbacks, response is typed non-null here and is passed on as received.
     */
    override fun onSuccess(response: ResponseItem<GameRoomBean.RoomInfoBean>, baseView: BaseView?) {
        when (baseView) {
            is BaseRoomActivity -> baseView.onRoomInfoLoaded(response)
            is GameDetailActivity -> baseView.updateRoomInfo(response)
        }
    }
}
