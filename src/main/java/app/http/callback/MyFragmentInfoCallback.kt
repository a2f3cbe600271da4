/*
 * Forwards a successful response to MyFragment's handleIntegralResponse. If another view made the
 * request, nothing happens.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class MyFragmentInfoCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {

    override fun onSuccess(item: ResponseItem<JsonObject?>?, view: BaseView?) {
        if (view is MyFragment) {
            view.handleIntegralResponse(item)
        }
    }
}
