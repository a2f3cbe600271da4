package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.MessageCenterDetailActivity
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import base.BaseView

class FriendInviteCallback(
    val baseView: BaseView,
    val requestCode: Int,
    val id: Long,
    val agree: Boolean
) : ResponseCallback<ResponseItem<k_2>>(baseView, requestCode) {
    /**
     * The detail activity updates its entry using id and agree. Any other view only shows a toast,
     * with the text chosen by agree.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, baseView: BaseView?) {
        if (baseView is MessageCenterDetailActivity) {
            baseView.updateProcessStatus(id, agree)
        } else {
            ToastUtils.showSuccess(if (agree) "已同意密友邀请" else "已拒绝密友邀请")
        }
    }
}
