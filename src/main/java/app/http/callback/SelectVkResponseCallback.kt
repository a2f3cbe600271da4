/*
 * Reports the result of a share request to SelectVkActivity, along with the index stored at
 * construction.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.SelectVkActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SelectVkResponseCallback(
    view: BaseView,
    requestCode: Int,
    private val index: Int
) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    /**
     * Views of any other type are ignored, and the response is passed on without narrowing.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        if (view is SelectVkActivity)
            view.handleShareResponse(response, index)
    }
}
