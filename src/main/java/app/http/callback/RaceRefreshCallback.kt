/*
 * Reports the outcome of a refresh request to a RaceRoomActivity through onRefreshFailed in both
 * cases. On success it passes the item, and on failure it passes null, each with the request code.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback
import okhttp3.ResponseBody
import retrofit2.Call

class RaceRefreshCallback(private val baseView: BaseView?, private val requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(baseView, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is RaceRoomActivity) {
            view.onRefreshFailed(item, requestCode)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // onFailure gets no view argument, so it uses the view kept from the constructor. The base
        // failure handling runs first.
        super.onFailure(call, t)
        if (baseView is RaceRoomActivity) {
            baseView.onRefreshFailed(null, requestCode)
        }
    }
}
