/*
 * Reports the race timer request to RaceRoomActivity.onTimerFailed with the position: the response
 * on success, and null on failure once the base failure handling has run.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as HttpCallback
import retrofit2.Call

class RaceTimerCallback(view: BaseView, position: Int) :
        HttpCallback<ResponseItem<JsonObject>>(view, position) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        if (baseView is RaceRoomActivity) {
            // Success goes to onTimerFailed as well, so the activity can tell the two outcomes
            // apart only by the item it is given.
            baseView.onTimerFailed(item, position)
        }
    }

    override fun onFailure(call: Call<okhttp3.ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if (view is RaceRoomActivity) {
            view.onTimerFailed(null, position)
        }
    }
}
