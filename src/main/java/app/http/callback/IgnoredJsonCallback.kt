/*
 * Discards a successful JSON response. Only onSuccess is overridden, so failures use the inherited
 * ResponseCallback handling.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem

class IgnoredJsonCallback : ResponseCallback<ResponseItem<JsonObject>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
    }
}
