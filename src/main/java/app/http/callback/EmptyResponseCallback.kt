/*
 * Serves requests whose success needs no follow-up, since onSuccess ignores both the response and
 * the target.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class EmptyResponseCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
    }
}
