/*
 * Hands a JSON response to a P2PMessageActivity so it can update a card item. Any other view, or a
 * null view, makes this a no-op.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class P2PMessageCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        when (view) {
            is P2PMessageActivity -> {
                view.updateCardItem(response)
            }
        }
    }

}
