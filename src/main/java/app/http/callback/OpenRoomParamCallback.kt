/*
 * Delivers room parameters to the requesting screen: a GameManager also gets the requestId and
 * type, while an OpenRoomFragment gets only the response.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.valvavia.sly.android.bean.room.RoomParamBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.fragment.OpenRoomFragment
import com.valvavia.sly.android.http.ResponseItem

class OpenRoomParamCallback(val view: BaseView, val type: Int, val requestId: Long) : FailableCallback<ResponseItem<RoomParamBean>>(view, type) {
    override fun onSuccess(response: ResponseItem<RoomParamBean>, view: BaseView?) {
        // The GameManager check comes first, so a view that is both types takes only that branch.
        if (view is GameManager) {
            view.onRoomParamResponse(response, requestId, type)
        } else if (view is OpenRoomFragment) {
            view.handleRoomResponse(response)
        }
    }
}
