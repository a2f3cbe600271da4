/*
 * Applies a successful society edit to the settings screen that made it, using the code and value
 * captured at request time rather than the response. It then announces the edit on the default
 * EventBus. For the edit screen with code 259, it also stores the nameplate status taken from the
 * response.
 */
package app.http.callback

import com.valvavia.sly.android.activity.society.ClubConditionActivity
import com.valvavia.sly.android.activity.society.ClubEditActivity
import com.valvavia.sly.android.activity.society.ClubJoinModeActivity
import com.valvavia.sly.android.activity.society.ClubSettingActivity
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.event.SocietyEditSuccessEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView
import org.greenrobot.eventbus.EventBus

/**
 * 社团编辑回调，持有 code + value；成功后交给对应页面，并发送 SocietyEditSuccessEvent。
 */
internal class SocietyEditCallback(
    target: BaseView,
    requestCode: Int,
    val code: Int,
    val value: String
) : ResponseCallback<ResponseItem<Society?>?>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<Society?>?, target: BaseView?) {
        when (target) {
            is ClubSettingActivity ->
                target.applyUpdatedValue(code, value)
            is ClubEditActivity -> {
                if (code == 259) {
                    // nameplateStatus: 仅 code 为 259 时写入；默认 0
                    val status = data?.data?.nameplateStatus ?: 0
                    SharedPreferenceUtil.setClubNameplateEditStatus(status)
                }
                target.applyUpdatedValue(code, value)
            }
            is ClubConditionActivity ->
                target.applyUpdatedValue(code, value)
            is ClubJoinModeActivity ->
                target.applyUpdatedValue(code, value)
        }
        // This is posted after the when block, so it goes out on every success, even when the
        // target matches no branch and nothing was applied.
        EventBus.getDefault().post(SocietyEditSuccessEvent())
    }
}
