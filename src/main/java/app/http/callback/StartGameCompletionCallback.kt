/*
 * On success, tells the BaseStartGameActivity target that it has been blacklisted. The response
 * body is not read, so the request succeeding is enough to trigger onBlacklisted.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class StartGameCompletionCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        (target as BaseStartGameActivity).onBlacklisted()
    }
}
