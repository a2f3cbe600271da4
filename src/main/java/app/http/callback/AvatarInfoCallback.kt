/*
 * Routes an avatar info response to whichever of two screens made the request; any other view gets
 * nothing.
 */
package app.http.callback

import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.bean.UserAvatarInfoBean
import com.valvavia.sly.android.fragment.outfit.AvatarSettingFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class AvatarInfoCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<UserAvatarInfoBean>>(baseView, requestCode) {
    override fun onSuccess(response: ResponseItem<UserAvatarInfoBean>?, baseView: BaseView?) {
        // The setting activity takes it via onSignPlanSuccess, the avatar fragment via
        // onAvatarChanged.
        if (baseView is MinePersonSettingActivity) {
            baseView.onSignPlanSuccess(response)
        } else if (baseView is AvatarSettingFragment) {
            baseView.onAvatarChanged(response)
        }
    }
}
