/*
 * Sends the result of a PK room operation to whichever of two receivers made the request. The PK
 * room activity gets the request code, while GameManager gets the tag.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import app.http.callback.ResponseCallback as FailableCallback
import ok.BaseView

class PkRoomCallback(
    view: BaseView,
    private val requestCode: Int,
    private val tag: String
) : FailableCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        // when takes the first matching branch. A view that matches neither type is ignored.
        when (view) {
            is PkRoomActivity -> view.onPkOperateResponse(response, requestCode)
            is GameManager -> view.onRoomResponse(response, tag)
        }
    }
}
