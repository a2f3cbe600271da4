package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.ModifyPhoneStepTwoActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ModifyPhoneCallback2(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<k_2?>?>(view, requestCode) {
    /**
     * The view must be a ModifyPhoneStepTwoActivity. A null or other view makes the cast throw.
     */
    override fun onSuccess(response: ResponseItem<k_2?>?, view: BaseView?) {
        (view as ModifyPhoneStepTwoActivity).onSendCodeSuccess(response)
    }
}
