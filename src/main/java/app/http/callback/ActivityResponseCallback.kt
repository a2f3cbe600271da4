/*
 * Routes a successful JsonObject response to the view that issued it: a BaseActivity gets it in
 * setupGeetest, a GeetestVerifier in handleApi1Response, and any other view type ignores it.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.GeetestVerifier
import ok.BaseView
import org.json.JSONException

class ActivityResponseCallback(
    val baseView: BaseView,
    val index: Int
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, index) {

    @Throws(JSONException::class)
    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        // The first matching branch wins, so a view that is both a BaseActivity and a
        // GeetestVerifier only receives setupGeetest.
        when (baseView) {
            is BaseActivity -> baseView.setupGeetest(item)
            is GeetestVerifier -> baseView.handleApi1Response(item)
        }
    }
}
