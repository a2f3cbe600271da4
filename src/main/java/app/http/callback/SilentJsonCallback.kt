/*
 * Serves JSON requests whose result needs no handling. Failures still reach the inherited
 * ResponseCallback.onFailure.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem

/**
 * 什么也不做
 */
class SilentJsonCallback : ResponseCallback<ResponseItem<JsonObject>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
    }
}
