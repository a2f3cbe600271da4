/*
 * After a successful room switch, asks a BaseStartGameActivity to refresh its room info. The
 * response content is not read.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RoomSwitchCallback(
    private val view: BaseView,
    val index: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, index) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is BaseStartGameActivity)
            view.refreshRoomInfo()
    }

}
