/*
 * Hands the old phone verification response to the view, which must be a
 * ModifyPhoneStepOneActivity or the cast throws ClassCastException.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.ModifyPhoneStepOneActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class OldPhoneVerifyCallback(
    private val view: BaseView,
    private val postion: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, postion) {


    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {

        (view as ModifyPhoneStepOneActivity).handleStepOneResponse(response)
    }

}
