/*
 * Passes a game-status JSON response to a BaseStartGameActivity; any other view, or a null view,
 * is ignored.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameStatusLeaveRoomCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        when (view) {
            is BaseStartGameActivity -> {
                // The cast only drops nullability from the JsonObject type argument and is not
                // checked at runtime.
                view.handleGameStatusResponse(response as ResponseItem<JsonObject>?)
            }
        }
    }

}
