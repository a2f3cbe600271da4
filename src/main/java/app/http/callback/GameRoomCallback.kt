package app.http.callback

import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.fragment.RoomSettingFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameRoomCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<GameRoomBean>>(view, position) {

    /**
     * Unlike most callbacks here, response is declared non-null. Only BaseRoomActivity also
     * receives position, and other views are ignored.
     */
    override fun onSuccess(response: ResponseItem<GameRoomBean>, baseView: BaseView?) {
        if (baseView is GameDetailActivity) {
            baseView.onRoomResponse(response)
        } else if (baseView is BaseRoomActivity) {
            baseView.onRoomLoaded(response, position)
        }else if (baseView is RoomSettingFragment){
            baseView.showRoomInfo(response)
            // The play screen hosting the float menu's room form keeps the room: its 保存 edits it in the room's mode.
            (baseView.activity as? GameDetailActivity)?.onRoomResponse(response)
        }
    }

}
