package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.society.ClubSettingActivity
import com.valvavia.sly.android.event.DissolveOrExitSocietyEvent
import com.valvavia.sly.android.event.RefreshUserInfo
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtil
import ok.BaseView
import qx.c_2

class QuitSocietyCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<k_2>>(view, position) {

    override fun onSuccess(item: ResponseItem<k_2>?, baseView: BaseView?) {
        // Only ClubSettingActivity triggers both posts, the success toast and finishing. finish()
        // comes last, after the events are sent.
        if (baseView is ClubSettingActivity) {
            c_2.f().q(DissolveOrExitSocietyEvent(TeamMessageActivity::class.java,2))
            c_2.f().q(RefreshUserInfo())
            ToastUtil.showSuccess("退出社团成功")
            baseView.finish()
        }
    }
}
