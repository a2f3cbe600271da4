package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class NativePayCallback(view: BaseView, position: Int, val payType: Int) :
        ResponseCallback<ResponseItem<JsonObject>>(view, position) {

    private var type: Int = position
    private var orderNo: String? = null

    /**
     * For an order's status query: orderNo is fixed at construction, so the helper knows which
     * order this status belongs to.
     */
    constructor(view: BaseView, type: Int, orderNo: String) : this(view, type, 0) {
        this.orderNo = orderNo
    }

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        // payType given at construction is forwarded with the response; views that are not
        // NativePayHelper ignore it.
        if (baseView is NativePayHelper) {
            val order = orderNo
            if (order != null) {
                baseView.handleOrderStatus(item, order, type)
            } else {
                baseView.dispatchPayResponse(item, payType)
            }
        }
    }
}
