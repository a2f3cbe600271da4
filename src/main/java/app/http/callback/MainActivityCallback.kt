package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class MainActivityCallback(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<k_2>>(target, requestCode) {
    /**
     * Views other than MainActivity ignore this. The item may be null.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
       (view as? MainActivity)?.updateNimAuth(item)
    }
}
