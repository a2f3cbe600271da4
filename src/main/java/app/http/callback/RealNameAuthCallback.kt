package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.http.ResponseItem
import mvp.BaseView

class RealNameAuthCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<k_2>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<k_2>?, b: BaseView?) {
        // The body is forwarded untouched; only RealNameAuthPopup reacts, other views ignore
        // success.
        if (b is RealNameAuthPopup) b.onRealNameSuccess(item)
    }
}
