package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.http.ResponseItem

class TeamMessageCallback(view: BaseView?, position: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, position) {
    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
        // Society messages go to one of two activities; any other target type gets nothing.
        if (target is TeamMessageActivity) {
            target.onSocietyNotice(response)
        } else if (target is SocietyMainActivity) {
            target.handleSocietyMessage(response)
        }
    }
}
