/*
 * Shows a success toast when a report request succeeds, without calling the requesting view.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils

class ReportSuccessCallback(view: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
        // The item is not inspected. Reaching onSuccess alone triggers the toast.
        ToastUtils.showSuccess("举报成功")
    }
}
