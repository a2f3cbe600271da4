package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class NativePayCallback(view: BaseView, position: Int, val payType: Int) :
        ResponseCallback<ResponseItem<k_2>>(view, position) {

    override fun onSuccess(item: ResponseItem<k_2>?, baseView: BaseView?) {
        // payType given at construction is forwarded with the response; views that are not
        // NativePayHelper ignore it.
        val isTarget = baseView is NativePayHelper
        if (isTarget) {
            (baseView as NativePayHelper).dispatchPayResponse(item, payType)
        }
    }
}
