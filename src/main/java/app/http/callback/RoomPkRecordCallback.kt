/*
 * Delivers a PK record to RoomPkRecordFragment along with the index set at construction. On
 * failure, the base failure handling runs first. Then it calls the same method with a null record,
 * so the fragment has one entry point for both outcomes.
 */
package app.http.callback

import com.valvavia.sly.android.bean.room.RoomPkUserRecordBean
import com.valvavia.sly.android.fragment.room.RoomPkRecordFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import okhttp3.ResponseBody
import retrofit2.Call

class RoomPkRecordCallback(
    val baseView: BaseView,
    val index: Int
) : FailableCallback<ResponseItem<RoomPkUserRecordBean>>(baseView, index) {

    override fun onSuccess(item: ResponseItem<RoomPkUserRecordBean>?, baseView: BaseView?) {
        when (baseView) {
            is RoomPkRecordFragment -> baseView.onPkRecordLoaded(item, index)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        // This dispatches on the constructor property, since onFailure receives no view parameter.
        when (baseView) {
            is RoomPkRecordFragment -> baseView.onPkRecordLoaded(null, index)
        }
    }
}
