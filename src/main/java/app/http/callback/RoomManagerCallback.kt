/*
 * Forwards the result of a room management request, along with the tag given at construction, to a
 * BaseStartGameActivity or a RoomManagerChoosePopup. The base is built without a request code.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.dialog.room.RoomManagerChoosePopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RoomManagerCallback(view: BaseView?, private val tag: String) : ResponseCallback<ResponseItem<JsonObject>>(view) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is BaseStartGameActivity) {
            view.handleRoomOpResult(item, tag)
        } else if (view is RoomManagerChoosePopup) {
            view.handleAddResult(item, tag)
        }
    }
}
