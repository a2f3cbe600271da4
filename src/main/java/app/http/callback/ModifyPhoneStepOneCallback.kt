package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.ModifyPhoneStepOneActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ModifyPhoneStepOneCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<k_2>>(target, requestType) {
    /**
     * view must be a ModifyPhoneStepOneActivity; a null or other view makes the cast throw.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        (view as ModifyPhoneStepOneActivity).onStepOneResult(item)
    }
}
