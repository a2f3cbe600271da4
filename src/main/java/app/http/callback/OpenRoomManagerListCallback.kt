/*
 * Reports a video-status request to PkRoomActivity through onVideoStatusResponse, together with
 * the request code. On an HTTP error, an error envelope or a parse failure, the base onResponse
 * calls onFailure, and onFailure sends null there instead.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback
import okhttp3.ResponseBody
import retrofit2.Call

class OpenRoomManagerListCallback(target: BaseView, requestCode: Int): ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if(view is PkRoomActivity){
            view.onVideoStatusResponse(item, requestCode)
        }
    }

    /**
     * On failure PkRoomActivity gets the same handler with a null item, so one method covers both
     * outcomes.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // The base handling runs first: it logs the failure and calls error on a non-null view.
        super.onFailure(call, t)
        // onFailure has no view parameter, so the target stored at construction is checked.
        when(val targetView = target){
            is PkRoomActivity ->{
                targetView.onVideoStatusResponse(null, requestCode)
            }
        }
    }
}
