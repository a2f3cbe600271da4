package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * The success result is discarded, so only the handling inherited from ResponseCallback applies.
 */
class EmptyResponseCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
    }
}
