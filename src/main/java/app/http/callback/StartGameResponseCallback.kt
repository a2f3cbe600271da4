/*
 * Delivers a start game response to a start game activity, a VbBaseFragment or the web view
 * activity, first match first.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class StartGameResponseCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
        if (baseView is BaseStartGameActivity) {
            // Both activities receive a fixed 0 as the second argument; only the fragment gets the
            // request code this callback holds.
            baseView.showShareDialog(response, 0)
        } else if (baseView is VbBaseFragment<*>) {
            baseView.handleResponse(response, requestCode)
        } else if (baseView is WebViewActivity) {
            baseView.refreshGameShare(response, 0)
        }
    }
}
