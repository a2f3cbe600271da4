package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.fragment.outfit.AvatarSettingFragment
import com.valvavia.sly.android.http.ResponseItem

/**
 * Sends the result to whichever screen started the request; any other target type gets nothing.
 */
class AvatarSettingCallback(view: BaseView?, position: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, position) {
    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
        if (target is AvatarSettingFragment) {
            target.onAvatarSelectionDone(response)
        } else if (target is MinePersonSettingActivity) {
            target.onAvatarUploaded(response)
        }
    }
}
