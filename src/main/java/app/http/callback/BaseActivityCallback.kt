package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem

class BaseActivityCallback(baseView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<k_2>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<k_2>?, baseView: BaseView?) {
        // The first matching branch wins, so a view matching both types gets only
        // showStartGameCloseFriendInvite. Keep this order.
        when (baseView) {
            is BaseStartGameActivity -> baseView.showStartGameCloseFriendInvite(item)
            is BaseActivity -> baseView.showCloseFriendInvite(item)
        }
    }
}
