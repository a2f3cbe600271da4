package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.BindPhoneAfterThirdLoginActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class BindPhoneCallback3(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<k_2>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        // The result goes only to BindPhoneAfterThirdLoginActivity, even when item is null.
        if (view is BindPhoneAfterThirdLoginActivity) {
            view.onLoginResult(item)
        }
    }
}
