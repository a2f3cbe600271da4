package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.http.ResponseItem

class NativePayCallback(val view: BaseView, val type: Int, val orderNo: String) : ResponseCallback<ResponseItem<k_2>>(view, type) {
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        if (view is NativePayHelper) {
            // orderNo is fixed at construction, so the helper knows which order this status
            // belongs to.
            view.handleOrderStatus(item, orderNo, type)
        }
    }
}
