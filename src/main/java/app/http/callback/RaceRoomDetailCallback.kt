/*
 * Delivers race room detail results to RaceRoomActivity, reporting both success and failure
 * through the same onRoomRaceDetail method, with null standing for failure. ResponseCallback is
 * imported under an alias.
 */
package app.http.callback

import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.bean.room.RoomRaceDetailBean
import com.valvavia.sly.android.http.ResponseItem
import app.http.callback.ResponseCallback as BaseResponseCallback
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call

class RaceRoomDetailCallback(
    view: BaseView,
    code: Int
) : BaseResponseCallback<ResponseItem<RoomRaceDetailBean?>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<RoomRaceDetailBean?>?,
        baseView: BaseView?
    ) {
        if (baseView is RaceRoomActivity) {
            baseView.onRoomRaceDetail(responseItem, code)
        }
    }

    /**
     * Base failure handling runs first. Because onFailure has no view argument, the stored
     * baseView property is checked instead. The activity then gets null with the request code, the
     * same call a null success response would produce.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if (baseView is RaceRoomActivity) {
            baseView.onRoomRaceDetail(null, code)
        }
    }

}
