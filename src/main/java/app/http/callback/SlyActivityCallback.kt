/*
 * Starts face authentication on SlyActivity with the returned JSON and the token supplied when the
 * callback was created; other views are ignored.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.http.ResponseItem

class SlyActivityCallback(val view: BaseView, val type: Int,val token:String) : ResponseCallback<ResponseItem<JsonObject>>(view, type) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is SlyActivity) {
            view.onFaceAuthInit(item,token)
        }
    }
}
