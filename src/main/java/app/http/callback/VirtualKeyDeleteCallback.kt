/*
 * Delivers a successful delete response to onKeyDeleted of the target view; the body is passed
 * through unread and nothing is kept between calls.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem

class VirtualKeyDeleteCallback(owner: BaseView, code: Int) :
    ResponseCallback<ResponseItem<JsonObject>?>(owner, code) {

    /**
     * Precondition: target must be a BaseStartGameActivity. Otherwise the cast throws.
     */
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        (target as BaseStartGameActivity).onKeyDeleted(response as ResponseItem<JsonObject?>?)
    }
}
