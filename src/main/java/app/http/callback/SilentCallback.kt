package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * Success is ignored. Failure handling is inherited from ResponseCallback.
 */
class SilentCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<k_2?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<k_2?>?, view: BaseView?) {}
}
