package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import ok.BaseView

class ReportSuccessCallback3(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, requestCode) {
    /**
     * Shows a fixed success toast and ignores both the response and the target.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
        ToastUtils.showSuccess("举报成功")
    }
}
