package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.SelectVkActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * Routes a share response to SelectVkActivity along with the index fixed at construction. Other
 * views ignore it.
 */
class SelectVkResponseCallback(
    view: BaseView,
    requestCode: Int,
    private val index: Int
) : ResponseCallback<ResponseItem<k_2?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<k_2?>?, view: BaseView?) {
        if (view is SelectVkActivity)
            view.handleShareResponse(response, index)
    }
}
