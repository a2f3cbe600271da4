/*
 * Hands a successful comment response to the view, which must be a CommentTestActivity; any other
 * view makes the cast throw ClassCastException.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.CommentTestActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CommentTestCallback(private val view: BaseView, private val postion: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, postion) {


    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as CommentTestActivity).onCommentSuccess(response)
    }
}
