package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class StartGameCallback8(
    private val view: BaseView,
    val index: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, index) {
    /**
     * The response is ignored; success only triggers a refresh of the room info.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, view: BaseView?) {
        if (view is BaseStartGameActivity)
            view.refreshRoomInfo()
    }

}
