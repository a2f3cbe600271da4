package app.http.callback

import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.room.RoomPKFastFindPopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * Answer to joining a PK room by serial number: the fast-find popup gets it through
 * onJoinRoomResponse, the game manager opens the answer's room; other views through handleResponse.
 */
class RbJoinCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<GameStatusBean>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<GameStatusBean>?, view: BaseView?) {
        if (view is RoomPKFastFindPopup) {
            view.onJoinRoomResponse(response)
        } else if (view is GameManager) {
            view.joinRoom(response?.data?.ddRid)
        } else {
            view?.handleResponse(response, requestCode)
        }
    }
}
