/*
 * Shows a fixed success toast whenever the report request succeeds, without reading the response
 * or touching the view.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils

class UserReportCallback(view: BaseView, requestCode: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, v: BaseView?) {
        ToastUtils.showSuccess("举报成功")
    }
}
