/*
 * Finishes a society dissolution on the phone-code screen. When the view passed to onSuccess is a
 * SocietyCheckPhoneCodeActivity, it posts a DissolveOrExitSocietyEvent and a RefreshUserInfo on
 * the default EventBus, shows a success toast, and then closes that activity. The events and the
 * toast are issued before finish is called, and any other view type gets no reaction at all.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.society.SocietyCheckPhoneCodeActivity
import com.valvavia.sly.android.event.DissolveOrExitSocietyEvent
import com.valvavia.sly.android.event.RefreshUserInfo
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import ok.BaseView
import org.greenrobot.eventbus.EventBus

class DissolveSocietyCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<JsonObject>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, b: BaseView?) {
        if (b is SocietyCheckPhoneCodeActivity) {
            EventBus.getDefault().post(DissolveOrExitSocietyEvent(TeamMessageActivity::class.java, 1))
            EventBus.getDefault().post(RefreshUserInfo())
            ToastUtils.showSuccess("解散社团成功")
            b.finish()
        }
    }
}
