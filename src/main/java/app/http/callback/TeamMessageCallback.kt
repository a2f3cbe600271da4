/*
 * Routes a team or society message reply, as raw JSON, to one of two activities chosen by type;
 * any other target is ignored.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.http.ResponseItem

class TeamMessageCallback(view: BaseView?, position: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, position) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        // Each activity has its own handler name, but both receive the same unchanged response.
        if (target is TeamMessageActivity) {
            target.onSocietyNoticeRes(response)
        } else if (target is SocietyMainActivity) {
            target.handleSocietyMessage(response)
        }
    }
}
