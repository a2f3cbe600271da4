/*
 * Forwards a room-join result and the request code to a start-game activity target; other targets
 * are ignored.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem

class StartGameStateCallback(owner: BaseView, code: Int) :
    FailableCallback<ResponseItem<JsonObject>?>(owner, code) {

    /**
     * The class overrides only onSuccess, so failures get the base handling alone.
     */
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        if (target is BaseStartGameActivity) {
            target.onRoomJoinResult(response, code)
        }
    }
}
