/*
 * Delivers a room race record result to an AlWallController with requestType: the item on success,
 * and null on failure.
 */
package app.http.callback

import com.valvavia.sly.android.bean.room.RoomRaceRecordBean
import com.valvavia.sly.android.http.ResponseItem
import controller.AlWallController
import ok.BaseView
import app.http.callback.ResponseCallback
import okhttp3.ResponseBody
import retrofit2.Call
class RoomRaceRecordCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<RoomRaceRecordBean>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<RoomRaceRecordBean>?, b: BaseView?) {
        if (b is AlWallController) b.handleResponse(item, requestType)
    }

    /**
     * Base failure handling runs first; the view field is checked since onFailure has no view
     * parameter, and null needs the explicit type argument.
     */
    override fun onFailure(call: Call<ResponseBody>?, error: Throwable?) {
        super.onFailure(call, error)
        when (val b = view) {
            is AlWallController -> b.handleResponse<RoomRaceRecordBean>(null, requestType)
        }
    }
}
