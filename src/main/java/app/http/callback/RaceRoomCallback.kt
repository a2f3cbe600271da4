/*
 * Reports a race room notice request back to the race room activity on both success and failure.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import okhttp3.ResponseBody
import retrofit2.Call
class RaceRoomCallback(
    val baseView: BaseView,
    val requestCode: Int
) : FailableCallback<ResponseItem<JsonObject>>(baseView, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
        if (baseView is RaceRoomActivity) {
            baseView.onNoticeFailed(response, requestCode)
        }
    }

    /**
     * After base failure handling, the activity gets null in place of a response, with the same
     * request code as on success.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if (baseView is RaceRoomActivity) {
            baseView.onNoticeFailed(null, requestCode)
        }
    }
}
