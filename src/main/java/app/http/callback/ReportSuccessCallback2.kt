package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import ok.BaseView

class ReportSuccessCallback2(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<k_2>>(target, requestType) {
    /**
     * Shows a fixed success toast without reading the response or the view.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        ToastUtils.showSuccess("举报成功")
    }
}
