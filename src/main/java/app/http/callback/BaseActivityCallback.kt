/*
 * Routes a JsonObject response to showCloseFriendInvite on whichever of two activity types issued
 * the request; other views get nothing.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem

class BaseActivityCallback(baseView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<JsonObject>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        // Branches are tested in order and the first match wins, so a view that is a
        // BaseStartGameActivity never reaches the BaseActivity branch.
        when (baseView) {
            is BaseStartGameActivity -> baseView.showCloseFriendInvite(item)
            is BaseActivity -> baseView.showCloseFriendInvite(item)
        }
    }
}
