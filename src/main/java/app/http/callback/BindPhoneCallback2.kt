package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.BindPhoneAfterThirdLoginActivity
import com.valvavia.sly.android.http.ResponseItem

class BindPhoneCallback2(val view: BaseView,
                         val position: Int) : ResponseCallback<ResponseItem<k_2>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<k_2>?,
        data: BaseView?
    ) {
        // Only BindPhoneAfterThirdLoginActivity receives the bind result; any other or null view
        // ignores it.
        if (data is BindPhoneAfterThirdLoginActivity) {
            data.onBindPhoneResult(item)
        }
    }

}
