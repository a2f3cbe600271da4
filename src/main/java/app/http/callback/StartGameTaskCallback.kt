/*
 * On success, passes taskState, the value the request was made with, to the BaseStartGameActivity
 * view; the response body is not read.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class StartGameTaskCallback(target: BaseView?, requestCode: Int, private val taskState: Int): ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as BaseStartGameActivity).onTaskStateChanged(taskState)
    }
}
