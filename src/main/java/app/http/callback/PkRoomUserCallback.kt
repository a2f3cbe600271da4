/*
 * Delivers the PK user info for a room, along with the position captured at construction, to
 * PkRoomActivity. A failed call, after the base failure handling, calls the same handler with a
 * null response and the same position, so the activity gets both outcomes through one method.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
class PkRoomUserCallback(val view: BaseView,
                         val position: Int) : FailableCallback<ResponseItem<RoomPkUserInfo>>(view, position){

    public override fun onSuccess(
        item: ResponseItem<RoomPkUserInfo>?,
        data: BaseView?
    ) {
        if (data is PkRoomActivity) {
            data.onGetRoomUserPkBean(item, position)
        }
    }

    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        (view as? PkRoomActivity)?.onGetRoomUserPkBean(null, position)
    }

}
