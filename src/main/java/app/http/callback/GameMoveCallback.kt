package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * Answer to moving the running game: handed to the view's handleResponse with the request code.
 */
class GameMoveCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        view?.handleResponse(response, requestCode)
    }
}
