/*
 * Delivers the user's avatar info to whichever of two screens asked for it. A
 * MinePersonSettingActivity refreshes its avatar view and an AvatarSettingFragment shows the
 * current avatar. Both get the same response object, null included, and other targets ignore it.
 */
package app.http.callback

import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.bean.UserAvatarInfoBean
import com.valvavia.sly.android.fragment.outfit.AvatarSettingFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class UserAvatarInfoCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<UserAvatarInfoBean>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<UserAvatarInfoBean>?, target: BaseView?) {
        when(target){
            is MinePersonSettingActivity ->{
                target.refreshAvatarView(response)
            }
            is AvatarSettingFragment ->{
                target.showCurrentAvatar(response)
            }
        }
    }
}
