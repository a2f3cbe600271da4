/*
 * Passes a start-game index response to BaseStartGameActivity along with the type value fixed when
 * the callback was built.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class StartGameIndexCallback(v: BaseView?, requestCode: Int, private val mType: Int) :
    ResponseCallback<ResponseItem<JsonObject?>>(v, requestCode) {
    override fun onSuccess(result: ResponseItem<JsonObject?>?, view: BaseView?) {
        // Other view types receive nothing.
        if (view is BaseStartGameActivity) {
            view.onStartGameIndexResponse(result, mType)
        }
    }
}
