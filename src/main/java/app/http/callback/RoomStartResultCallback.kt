/*
 * Routes a room start or join response to a game-start screen, passing along the roomId, seatIndex
 * and mode captured at construction, plus requestType.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback

class RoomStartResultCallback(
    private val view: BaseView?,
    private val requestType: Int,
    private val roomId: Long,
    private val seatIndex: Int,
    private val mode: Int
) : ResponseCallback<ResponseItem<JsonObject>>(view, requestType) {
    override fun onSuccess(response: ResponseItem<JsonObject>, b: BaseView?) {
        // First match wins: a view that is a BaseStartGameActivity gets handleJoinResult and never
        // handleStartGameResponse, even if it is also a BaseActivity.
        when (b) {
            is BaseStartGameActivity -> b.handleJoinResult(response, roomId, seatIndex, mode, requestType)
            is BaseActivity -> b.handleStartGameResponse(response, roomId, requestType)
        }
    }
}
