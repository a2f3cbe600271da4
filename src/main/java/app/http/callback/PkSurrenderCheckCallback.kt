/*
 * For a PkRoomActivity, both outcomes end in showSurrenderDialog with requestCode. On success it
 * receives the response; on failure it receives null after the base failure handling runs. Any
 * other view gets nothing from this callback.
 */
package app.http.callback

import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.room.RoomPkSurrenderCheckBean
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import ok.BaseView
import app.http.callback.ResponseCallback as BaseResponseCallback
import retrofit2.Call
class PkSurrenderCheckCallback(view: BaseView?, requestCode: Int) : BaseResponseCallback<ResponseItem<RoomPkSurrenderCheckBean?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<RoomPkSurrenderCheckBean?>?, view: BaseView?) {
        if (view is PkRoomActivity) {
            view.showSurrenderDialog(response, requestCode)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if (view is PkRoomActivity) {
            view.showSurrenderDialog(null, requestCode)
        }
    }
}
