/*
 * Routes both the success path and the failure path of a race room request into one handler on
 * RaceRoomActivity, along with the request code. The import alias only renames ResponseCallback.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 比赛房间回调：成功时以 data、失败时以 null 调用 RaceRoomActivity.onMikeFailed。
 */
class RaceMikeControllerCallback(target: BaseView, requestCode: Int) :
    FailableCallback<ResponseItem<JsonObject?>?>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<JsonObject?>?, target: BaseView?) {
        when (target) {
            is RaceRoomActivity -> target.onMikeFailed(data, requestCode)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // The base failure handling runs before the activity is told. A target that is not a
        // RaceRoomActivity gets only the base handling.
        super.onFailure(call, t)
        when (target) {
            is RaceRoomActivity -> target.onMikeFailed(null, requestCode)
        }
    }
}
