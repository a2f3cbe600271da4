package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.http.ResponseItem

class SlyActivityInfoCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<k_2>>(view, type) {
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        if (view is SlyActivity) {
            // Reports verification success to SlyActivity whenever the call succeeds; item may be
            // null.
            view.onVerifySuccess(item)

        }
    }
}
