package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.http.ResponseItem

class SlyActivityCallback(val view: BaseView, val type: Int,val token:String) : ResponseCallback<ResponseItem<k_2>>(view, type) {
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        if (view is SlyActivity) {
            // token is fixed at construction and passed along with the face auth init result.
            view.onFaceAuthInit(item,token)
        }
    }
}
