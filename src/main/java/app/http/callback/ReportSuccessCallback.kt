package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils

class ReportSuccessCallback(view: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, requestCode) {
    /**
     * The toast shows on every success; the response item is not read.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, target: BaseView?) {
        ToastUtils.showSuccess("举报成功")
    }
}
