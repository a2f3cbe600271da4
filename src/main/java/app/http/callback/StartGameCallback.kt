/*
 * On success opens the share dialog of BaseStartGameActivity with the response and a fixed second
 * argument of 1.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem

class StartGameCallback(baseView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<JsonObject>>(baseView, index) {
    /**
     * The cast throws unless the requesting view is a BaseStartGameActivity.
     */
    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        (baseView as BaseStartGameActivity).showShareDialog(item, 1)
    }
}
