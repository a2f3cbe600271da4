/*
 * Reports a JsonObject result, with the request index, to an AlWallController: the item on success
 * and null on failure, so the controller hears back either way.
 */
package app.http.callback

import controller.AlWallController
import ok.BaseView
import app.http.callback.ResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
class JsonResultCallback(private val targetView: BaseView?, private val index: Int) : ResponseCallback<ResponseItem<JsonObject>>(targetView, index) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        when (baseView) {
            is AlWallController -> baseView.onResult(item, index)
        }
    }

    /**
     * The base failure handling runs first; targetView is used because this method gets no view
     * argument.
     */
    override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
        super.onFailure(call, e)
        when (targetView) {
            is AlWallController -> targetView.onResult<JsonObject>(null, index)
        }
    }
}
