package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.BindPhoneActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BindPhoneCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<k_2?>?>(view, requestCode) {
    /**
     * Requires a BindPhoneActivity view. A null or other view makes the cast throw.
     */
    override fun onSuccess(response: ResponseItem<k_2?>?, view: BaseView?) {
        (view as BindPhoneActivity).onBindPhoneSuccess2(response)
    }
}
