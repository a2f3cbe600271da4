/*
 * Confirms a submitted report by showing a success toast. Neither the response nor the target is
 * read, so the result is the same for any screen.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import ok.BaseView

class ReportSubmitCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        ToastUtils.showSuccess("举报成功")
    }
}
