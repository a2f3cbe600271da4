/*
 * Delivers the response to updateNimAuth when the requesting view is a MainActivity, and does
 * nothing for other views.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class MainActivityCallback(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
       (view as? MainActivity)?.updateNimAuth(item)
    }
}
