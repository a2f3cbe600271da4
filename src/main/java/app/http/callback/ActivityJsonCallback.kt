package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ActivityJsonCallback(
    val target: BaseView,
    private val requestType: Int,
    private val jsonObject: k_2
) : AppResponseCallback<ResponseItem<k_2>>(target, requestType) {
    /**
     * The jsonObject fixed at construction goes to the activity with the response.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        if (view is BaseActivity) {
            view.onVersionResult(item, jsonObject)
        }
    }
}
