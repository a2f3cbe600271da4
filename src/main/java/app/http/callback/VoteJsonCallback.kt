/*
 * Hands a JSON response to CreateVoteActivity's onVoteSubmitted; other views ignore it.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.CreateVoteActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class VoteJsonCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<JsonObject?>?>(view, position) {

    /**
     * The cast only removes nullability from the type argument and is not checked at run time.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        when (view) {
            is CreateVoteActivity -> view.onVoteSubmitted(response as ResponseItem<JsonObject>?)
        }
    }
}
