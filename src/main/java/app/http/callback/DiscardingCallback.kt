package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem
import ok.FailableCallback
import ok.BaseView

/**
 * Success does nothing. Failure handling is inherited from FailableCallback.
 */
class DiscardingCallback(
    view: BaseView,
    requestCode: Int
) : FailableCallback<ResponseItem<k_2?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<k_2?>?, view: BaseView?) {}
}
