package app.http.callback

import base.BaseView
import base.ResponseCallback
import com.google.gson.k_2
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.d0_2
import retrofit2.b_2

/**
 * Both outcomes call onFlaggedFailed with the stored flag and index. Failure is told apart only by
 * passing null.
 */
class RaceRoomCallback2(private val targetView: BaseView?, private val index: Int, private val flag: Boolean) : ResponseCallback<ResponseItem<k_2>>(targetView, index) {
    override fun onSuccess(item: ResponseItem<k_2>?, baseView: BaseView?) {
        when (baseView) {
            is RaceRoomActivity -> baseView.onFlaggedFailed(item, flag, index)
        }
    }

    override fun onFailure(call: b_2<d0_2>?, e: Throwable?) {
        super.onFailure(call, e)
        // Uses the targetView given to the constructor, because onFailure receives no view.
        when (targetView) {
            is RaceRoomActivity -> targetView.onFlaggedFailed(null, flag, index)
        }
    }

}
