/*
 * Once the request succeeds, a SocietyCheckPhoneCodeActivity view gets onCodeSent. The body is not
 * read, and other views are ignored.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.society.SocietyCheckPhoneCodeActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PhoneCodeCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is SocietyCheckPhoneCodeActivity) {
            view.onCodeSent()
        }
    }
}
