/*
 * When the scan request succeeds and the target is an IndexScanningActivity, that activity opens
 * its success page with the response. Any other target ignores it.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.IndexScanningActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class IndexScanningCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        if (target is IndexScanningActivity) {
            target.openSuccessPage(response)
        }
    }
}
