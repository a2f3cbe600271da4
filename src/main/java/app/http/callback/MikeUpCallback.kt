/*
 * Asks a BaseRoomActivity to refresh its room once the request succeeds, without reading the
 * response.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 房间刷新回调：target 为 BaseRoomActivity 时调用 refreshRoom()。
 */
class MikeUpCallback(target: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<JsonObject>?, target: BaseView?) {
        // A target of any other type, or a null target, matches no branch and nothing happens.
        when (target) {
            is BaseRoomActivity -> target.refreshRoom()
        }
    }
}
