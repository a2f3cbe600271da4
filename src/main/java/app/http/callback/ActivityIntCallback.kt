package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ActivityIntCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<k_2>>(target, requestType) {
    /**
     * Any BaseActivity gets the response with its requestType; other views get nothing.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        if (view is BaseActivity) {
            view.forwardResponse(item, requestType)
        }
    }
}
