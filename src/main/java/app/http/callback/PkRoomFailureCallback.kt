/*
 * Reports PK status requests to a PkRoomActivity through onPkStatusResponse on both outcomes.
 * Success passes the response and failure passes null, each with the request code, so the activity
 * can settle its state either way.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import okhttp3.ResponseBody
import retrofit2.Call
class PkRoomFailureCallback(private val view: BaseView?, private val requestCode: Int) :
    FailableCallback<ResponseItem<JsonObject>>(view, requestCode) {
    /**
     * This uses the constructor view because onFailure receives no target. The base failure
     * handling runs before the activity is given the null result.
     */
    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        // The view also gets the failed request, with an empty result
        if(view is PkRoomActivity){
            view.onPkStatusResponse(null, requestCode)
        }
    }

    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        if(target is PkRoomActivity){
            target.onPkStatusResponse(response, requestCode)
        }
    }
}
