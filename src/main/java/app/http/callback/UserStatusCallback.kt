/*
 * Stores the youth-mode status from a user-status response and broadcasts a UI refresh aimed at
 * YouthModelActivity. It then either updates the settings screen or asks MainActivity to show
 * dialogs by priority for this request code.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MineSettingListActivity
import com.valvavia.sly.android.activity.YouthModelActivity
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView
import org.greenrobot.eventbus.EventBus

class UserStatusCallback(v: BaseView?, private val mRequestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject?>>(v, mRequestCode) {
    override fun onSuccess(result: ResponseItem<JsonObject?>?, view: BaseView?) {
        // The status falls back to 0 when the result, its data or the status field is missing. For
        // data {"status": 1}, the stored value is 1.
        var status = 0
        if (null != result) {
            val data = result.data
            if (null != data) {
                val element = data.get("status")
                if (null != element) {
                    status = element.asInt
                }
            }
        }
        SharedPreferenceUtil.setYouthModeStatus(status)
        // The event is posted before the view-specific step, whatever the view type.
        EventBus.getDefault().post(RefreshUIEvent(YouthModelActivity::class.java))
        if (view is MineSettingListActivity) {
            view.updateYouthModelStatus(true)
        } else if (view is MainActivity) {
            view.showDialogByPriority(mRequestCode)
        }
    }
}
