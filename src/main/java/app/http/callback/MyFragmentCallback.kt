/*
 * Hands a wallet count response to MyFragment.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class MyFragmentCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
        // Any other view, or null, fails this check and the response is dropped without notice.
        if (baseView is MyFragment) {
            baseView.handleWalletCountResponse(response)
        }
    }
}
