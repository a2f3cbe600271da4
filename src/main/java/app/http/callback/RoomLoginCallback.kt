/*
 * Reports room login results to a BaseActivity view on success and on request failure alike, and
 * passes null when the request fails.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.bean.room.RoomLoginInfo
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as BaseCallback
import okhttp3.ResponseBody
import retrofit2.Call

class RoomLoginCallback(view: BaseView?, position: Int) : BaseCallback<ResponseItem<RoomLoginInfo>?>(view, position) {

    /**
     * On success the response itself may be null, so the activity can receive null from either
     * outcome.
     */
    override fun onSuccess(response: ResponseItem<RoomLoginInfo>?, view: BaseView?) {
        when (view) {
            is BaseActivity -> view.handleRoomLoginResult(response)
        }
    }

    /**
     * The base failure handling runs first, then the activity is told through the same handler.
     */
    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        // Here view is the base class's property, since onFailure has no view parameter.
        when (view) {
            is BaseActivity -> view.handleRoomLoginResult(null)
        }
    }
}
