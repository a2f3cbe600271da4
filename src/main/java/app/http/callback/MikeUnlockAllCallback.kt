/*
 * Once the unlock-all request succeeds, asks a BaseStartGameActivity view to send the unlock-all
 * action; the body is ignored and other views do nothing.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem

class MikeUnlockAllCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as? BaseStartGameActivity)?.sendMikeUnlockAll()
    }
}
