/*
 * Serves requests whose JSON result needs no handling. Only onSuccess is overridden, so failures
 * follow the inherited ResponseCallback behaviour.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem

/**
 * 成功时什么也不做。
 */
class EmptyJsonCallback : ResponseCallback<ResponseItem<JsonObject>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
    }
}
