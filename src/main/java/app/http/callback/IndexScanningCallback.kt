package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.IndexScanningActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class IndexScanningCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
        // Only IndexScanningActivity opens the success page. The response may be null.
        if (target is IndexScanningActivity) {
            target.openSuccessPage(response)
        }
    }
}
