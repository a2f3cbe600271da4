/*
 * Dispatches one JSON response to the screen that made the request, choosing the handler by the
 * view's runtime type. Most targets get the response alone; a GameManager also receives the type,
 * and requestId decides which of its handlers runs.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BridgeWebViewActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.WebViewPopup
import com.valvavia.sly.android.dialog.WebViewPopupV2
import com.valvavia.sly.android.fragment.home.YsGameFragment
import com.valvavia.sly.android.fragment.room.DTPortraitSubFragment
import com.valvavia.sly.android.http.ResponseItem

class WebViewDispatchCallback(view: BaseView, val type: Int, val requestId: Long) : ResponseCallback<ResponseItem<JsonObject>>(view, type) {
    
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        // The first matching branch wins; unmatched views are ignored.
        when (view) {
            is WebViewActivity -> view.handleAuthResponse(item)
            is YsGameFragment -> view.handleAuthResponse(item)
            is GameManager -> if (requestId <= 0) {
                // Reached when requestId is zero or negative, for example 0 or -1; a value such as
                // 5 takes the else branch and is passed to onAuthTypeResponse along with the
                // response.
                view.onMiniGameAuthResponse(item, type)
            } else {
                view.onAuthTypeResponse(item, requestId, type)
            }
            is WebViewPopup -> view.handlePayResponse(item)
            is WebViewPopupV2 -> view.handleAuthResponse(item)
            is BridgeWebViewActivity -> view.handleBridgeResponse(item)
            is DTPortraitSubFragment -> view.handleAuthResponse(item)
        }
    }
}
