/*
 * Shows a success toast with a fixed message whenever a comment report request succeeds; neither
 * the response item nor the view is read.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import ok.BaseView

class CommentReportCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        ToastUtils.showSuccess("举报成功")
    }
}
