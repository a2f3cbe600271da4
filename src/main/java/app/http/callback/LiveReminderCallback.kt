/*
 * Shows a toast after a live reminder toggle succeeds.
 */
package app.http.callback

import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import ok.BaseView

class LiveReminderCallback(
    val baseView: BaseView,
    val requestCode: Int,
    val status: Int
) : ResponseCallback<ResponseItem<Any>>(baseView, requestCode) {
    override fun onSuccess(
        response: ResponseItem<Any>?,
        baseView: BaseView?
    ) {
        // status 0 shows the reminder-off message, any other value the reminder-on message; the
        // response itself is unused.
        ToastUtils.showSuccess(if (status == 0) "已关闭开播提醒" else "已开启开播提醒")
    }
}
