/*
 * Reports a successful block action to the screen that sent it: BlackListActivity,
 * PersonMainActivity or P2PMessageActivity, each through its own method. The JsonObject body is
 * never read, and unlisted views get nothing.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BlackListActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class UserActionCallback(
    val baseView: BaseView,
    val index: Int
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, index) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        when (baseView) {
            is BlackListActivity -> baseView.showBlockSuccess()
            is PersonMainActivity -> baseView.onBlackSuccess()
            is P2PMessageActivity -> baseView.onBlackedUser()
        }
    }
}
