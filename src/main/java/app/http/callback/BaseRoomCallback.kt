package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import mvp.BaseView

class BaseRoomCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<k_2>>(view, requestType) {
    /**
     * Only success matters here: the response body is never read, just onRoomActionSuccess.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, b: BaseView?) {
        val b2 = b
        if (b2 is BaseRoomActivity) {
            b2.onRoomActionSuccess()
        }
    }
}
