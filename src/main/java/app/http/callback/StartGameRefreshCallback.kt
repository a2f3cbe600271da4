/*
 * On success, asks BaseStartGameActivity to refresh itself. The response body is never read, so
 * only the request's success matters here.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class StartGameRefreshCallback(
    private val view: BaseView,
    private val requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<JsonObject?>?,
        view: BaseView?
    ) {
        if (view is BaseStartGameActivity) {
            view.refreshStartGame()
        }
    }
}
