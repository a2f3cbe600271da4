/*
 * Passes the set-top response to PostDetailActivity along with isTop, the flag the request was
 * made with; other views get nothing.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PostDetailCallback(target: BaseView?, requestCode: Int, private val isTop: Boolean) : ResponseCallback<ResponseItem<JsonObject>>(target,requestCode){
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
       (view as? PostDetailActivity)?.onSetTopResult(item, isTop)
    }
}
