/*
 * Tells a ClubMemberActivity view that the change succeeded by passing the role fixed at
 * construction to onViceLeaderChanged; the response item itself is never read.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.society.ClubMemberActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SetViceLeaderCallback(val target: BaseView, private val requestType: Int, private val role: Int) :
    AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is ClubMemberActivity) {
            view.onViceLeaderChanged(role)
        }
    }
}
