package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class NoOpJsonCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<k_2>>(target, requestType) {
    /**
     * The success body is discarded; failures keep the base class handling.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
    }
}
