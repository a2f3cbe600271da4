package app.http.callback

import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.room.RoomPkSurrenderCheckBean
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.d0_2
import ok.BaseView
import ok.BaseResponseCallback
import retrofit2.b_2

class PkSurrenderCheckCallback(view: BaseView?, requestCode: Int) : BaseResponseCallback<ResponseItem<RoomPkSurrenderCheckBean?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<RoomPkSurrenderCheckBean?>?, view: BaseView?) {
        if (view is PkRoomActivity) {
            view.showSurrenderDialog(response, requestCode)
        }
    }

    /**
     * The base failure handling runs first. The activity then gets null, so showSurrenderDialog
     * must accept a null response.
     */
    override fun onFailure(call: b_2<d0_2>?, e1: Throwable?) {
        super.onFailure(call, e1)
        if (view is PkRoomActivity) {
            view.showSurrenderDialog(null, requestCode)
        }
    }
}
