/*
 * Returns the outcome of a race flag request to RaceRoomActivity, along with the flag value given
 * at construction and the request index.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
/**
 * flag is captured here because neither callback method receives it; both paths pass it back
 * unchanged, with item null on failure, and targetView serves onFailure, which gets no view
 * argument.
 */
class RaceFlagCallback(private val targetView: BaseView?, private val index: Int, private val flag: Boolean) : ResponseCallback<ResponseItem<JsonObject>>(targetView, index) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        when (baseView) {
            is RaceRoomActivity -> baseView.onFlaggedFailed(item, flag, index)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
        super.onFailure(call, e)
        when (targetView) {
            is RaceRoomActivity -> targetView.onFlaggedFailed(null, flag, index)
        }
    }

}
