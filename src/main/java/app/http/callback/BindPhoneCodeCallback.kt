/*
 * Hands a successful response to the send-code handler of BindPhoneAfterThirdLoginActivity. For
 * data of any other type, or null, the response is dropped.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BindPhoneAfterThirdLoginActivity
import com.valvavia.sly.android.http.ResponseItem

class BindPhoneCodeCallback(val view: BaseView,
                         val position: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<JsonObject>?,
        data: BaseView?
    ) {
        if (data is BindPhoneAfterThirdLoginActivity) {
            data.onSendCodeSuccess(item)
        }
    }

}
