/*
 * Forwards the enter-room response to BaseStartGameActivity.sendEnterRoomMessage.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class EnterRoomMessageCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    override fun onSuccess(
        response: ResponseItem<JsonObject?>?,
        view: BaseView?
    ) {
        // Any other view type is ignored. The cast only narrows the generic type and is not
        // checked at runtime.
        if (view is BaseStartGameActivity)
            view.sendEnterRoomMessage(response as ResponseItem<JsonObject>?)
    }
}
