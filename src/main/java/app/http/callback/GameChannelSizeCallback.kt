package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * Channel size answer for a game start: handed to the view's handleResponse with the request code.
 */
class GameChannelSizeCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        view?.handleResponse(response, requestCode)
    }
}
