package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView
import base.FailableCallback
import okhttp3.d0_2
import retrofit2.b_2

class RaceRoomCallback(
    val baseView: BaseView,
    val requestCode: Int
) : FailableCallback<ResponseItem<k_2>>(baseView, requestCode) {
    /**
     * Success and failure both report through onNoticeFailed with requestCode.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, baseView: BaseView?) {
        if (baseView is RaceRoomActivity) {
            baseView.onNoticeFailed(response, requestCode)
        }
    }

    /**
     * After base handling, the failure path passes a null response.
     */
    override fun onFailure(call: b_2<d0_2>?, t: Throwable?) {
        super.onFailure(call, t)
        if (baseView is RaceRoomActivity) {
            baseView.onNoticeFailed(null, requestCode)
        }
    }
}
