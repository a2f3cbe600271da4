/*
 * Persists the market config from a successful response. It then routes the response and the
 * package name given at construction to whichever screen or manager the target is.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.fragment.RecommendFragmentV2
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil

class MyInfoCallback(owner: BaseView, code: Int, private val packageName: String) :
    ResponseCallback<ResponseItem<JsonObject>?>(owner, code) {

    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        // The data object is saved as its JSON string before dispatch, so it is stored even if no
        // branch below matches. A null response or null data skips the save.
        response?.data?.let { data ->
            SharedPreferenceUtil.setThirdMarketConfig(data.toString())
        }
        when (target) {
            is MyFragment -> target.handleMarketConfigResponse(response)
            is RecommendFragmentV2 -> target.updateThirdMarketVisibility(response)
            is BaseActivity -> {
                // Among BaseActivity targets, only a WebViewActivity called with request code
                // 12299 saves user info and loads. Every other BaseActivity, including a
                // WebViewActivity with a different code, opens the market URL.
                when {
                    target is WebViewActivity && code == 12299 -> {
                        target.saveUserInfoAndLoad(response, packageName)
                    }
                    else -> target.openMarketUrl(response, packageName)
                }
            }
            is BaseStartGameActivity -> target.openMarketUrl(response, packageName)
            is GameManager -> target.onMarketUrlResponse(response, packageName)
        }
    }
}
