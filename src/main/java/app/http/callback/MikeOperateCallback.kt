package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * Answer to taking (1) or leaving (3) a seat: the room screen's handleMikeUpOrDown with the action sent.
 */
class MikeOperateCallback(view: BaseView?, requestCode: Int, private val action: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as? BaseRoomActivity)?.handleMikeUpOrDown(response, action)
    }
}
