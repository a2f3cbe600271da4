/*
 * Passes the JSON response of a scan success request to an IndexScanningSuccessActivity through
 * handleResponse. Responses for any other target are dropped.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.IndexScanningSuccessActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class IndexScanningSuccessCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        if (target is IndexScanningSuccessActivity){
            target.handleResponse(response)
        }
    }
}
