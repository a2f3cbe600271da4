/*
 * On success, tells BaseStartGameActivity that the kick-out finished. The view is cast without a
 * type check, so any other view type throws ClassCastException here.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class KickOutSuccessCallback(
    private val view: BaseView,
    private val requestCode: Int
) :
    ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<JsonObject?>?,
        view: BaseView?
    ) {
        (view as BaseStartGameActivity).onKickedSuccess()
    }
}
