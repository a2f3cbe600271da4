/*
 * Acts on the answer to a friend invitation.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MessageCenterDetailActivity
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import ok.BaseView

/**
 * id and agree come from the caller; the response body is not read.
 */
class FriendInviteCallback(
    val baseView: BaseView,
    val requestCode: Int,
    val id: Long,
    val agree: Boolean
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
        if (baseView is MessageCenterDetailActivity) {
            baseView.updateProcessStatus(id, agree)
        } else {
            ToastUtils.showSuccess(if (agree) "已同意密友邀请" else "已拒绝密友邀请")
        }
    }
}
