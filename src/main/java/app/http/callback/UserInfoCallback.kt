/*
 * Routes a user info JSON response to one of four views, each of which reads it its own way. On
 * failure, after the base failure handling, only BaseStartGameActivity is told, with a null item.
 */
package app.http.callback

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.fragment.outfit.AvatarSettingFragment
import com.valvavia.sly.android.fragment.room.PKOperMineFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call

class UserInfoCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<JsonObject>>(view, position) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        // A null response or null data returns before any view is served, so on that path
        // BaseStartGameActivity and PKOperMineFragment receive no call at all.
        val json = item?.data ?: return
        when (baseView) {
            is MainActivity -> baseView.parseUserInfoResponse(json)
            is AvatarSettingFragment -> {
                // The JSON is turned back into text and parsed into a User only to read
                // avatar_frame.
                val user = GsonUtils.fromJson(json.toString(), User::class.java)
                baseView.applyBorderIfNotSelected(user.avatar_frame)
            }
            is BaseStartGameActivity -> baseView.handleUserInfoResponse(item, position)
            is PKOperMineFragment -> baseView.updateBalance(item, position)
        }
    }

    /**
     * None of the other three views hears about a failure; only BaseStartGameActivity gets
     * handleUserInfoResponse with null and the position.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if (view is BaseStartGameActivity) {
            view.handleUserInfoResponse(null, position)
        }
    }
}
