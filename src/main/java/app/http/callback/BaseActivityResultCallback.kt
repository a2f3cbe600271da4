/*
 * Sends the phone-binding response to onBindPhoneSuccess on whichever of the two activity types
 * the view is; all other views get nothing.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BaseActivityResultCallback(view: BaseView, code: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {


    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {

        // when takes the first matching branch, so a view that is both types is handled only as
        // BaseActivity.
        when (baseView) {
            is BaseActivity -> baseView.onBindPhoneSuccess(responseItem)
            is BaseStartGameActivity -> baseView.onBindPhoneSuccess(responseItem)
        }

    }

}
