/*
 * Reports a successful bind to MineAccountSettingActivity.onWeixinBindSuccess; the view cast
 * throws unless the view is that activity, and the item cast only widens the nullability of its
 * type argument.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class OpenTokenBindCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as MineAccountSettingActivity).onWeixinBindSuccess(item as ResponseItem<JsonObject?>?)
    }
}
