/*
 * Loads PK fight info into PkRoomActivity. It also reports failures, so the activity's single
 * handler receives null when the request fails.
 */
package app.http.callback

import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.room.RoomPkFightInfoBean
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import app.http.callback.ResponseCallback as FailableCallback
import ok.BaseView
import retrofit2.Call

/**
 * view is kept as a field because onFailure receives no view parameter.
 */
class PkFightInfoCallback(
    private val view: BaseView,
    private val requestCode: Int
) : FailableCallback<ResponseItem<RoomPkFightInfoBean>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<RoomPkFightInfoBean>?, view: BaseView?) {
        if (view is PkRoomActivity) view.onFightInfoLoaded(response, requestCode)
    }

    /**
     * super.onFailure runs first, so the base failure handling happens before the activity is
     * told.
     */
    override fun onFailure(call: Call<ResponseBody?>?, throwable: Throwable?) {
        super.onFailure(call, throwable)
        if (view is PkRoomActivity) view.onFightInfoLoaded(null, requestCode)
    }
}
