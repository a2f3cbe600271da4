/*
 * Reports PK settlement outcomes to PkRoomActivity on both the success and failure paths, tagging
 * each outcome with the request code given at construction.
 */
package app.http.callback

import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.room.RoomPkSettlementBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import okhttp3.ResponseBody
import retrofit2.Call
/**
 * The view is held as a field because onFailure receives no view parameter.
 */
class PkSettlementCallback(private val mView: BaseView?, private val mRequestCode: Int) :
    FailableCallback<ResponseItem<RoomPkSettlementBean>?>(mView, mRequestCode) {
    override fun onSuccess(result: ResponseItem<RoomPkSettlementBean>?, view: BaseView?) {
        if (view is PkRoomActivity) {
            view.onSettlementResponse(result, mRequestCode)
        }
    }

    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        // The base failure handling runs first, then the activity is told through a null response
        // that no settlement arrived.
        super.onFailure(call, t)
        if (mView is PkRoomActivity) {
            mView.onSettlementResponse(null, mRequestCode)
        }
    }
}
