/*
 * Returns the result of a user id submission to the game activity, together with the key and code
 * fixed at construction, so the handler can tell which request replied.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem

class SendUserIdsCallback(view: BaseView?, position: Int, val key: String, val code: Int): ResponseCallback<ResponseItem<JsonObject>>(view, position) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        if(target is BaseStartGameActivity){
            target.handleRequestResult(response, key, code)
        }
    }
}
