/*
 * Returns a start-game result, together with the position given at construction, to a
 * BaseStartGameActivity. The position stays in this class; only baseView and index go to the base
 * class.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback

class VirtualKeyTryOutCallback(
    val baseView: BaseView,
    val index: Int,
    val position: Int
) : FailableCallback<ResponseItem<JsonObject>>(baseView, index) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        // This is a hard cast: a view of another type, or null, throws here.
        val activity = baseView as BaseStartGameActivity
        activity.onStartGameResult(item, position)
    }
}
