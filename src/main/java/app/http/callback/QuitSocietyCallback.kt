/*
 * After a quit request from ClubSettingActivity succeeds, posts a society exit event and a user
 * refresh event, shows a success toast and closes the activity; other views get none of this.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.society.ClubSettingActivity
import com.valvavia.sly.android.event.DissolveOrExitSocietyEvent
import com.valvavia.sly.android.event.RefreshUserInfo
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import ok.BaseView
import org.greenrobot.eventbus.EventBus

class QuitSocietyCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<JsonObject>>(view, position) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        if (baseView is ClubSettingActivity) {
            // Both events are posted before finish is called, so subscribers hear of the exit
            // while this screen is still open.
            EventBus.getDefault().post(DissolveOrExitSocietyEvent(TeamMessageActivity::class.java,2))
            EventBus.getDefault().post(RefreshUserInfo())
            ToastUtils.showSuccess("退出社团成功")
            baseView.finish()
        }
    }
}
