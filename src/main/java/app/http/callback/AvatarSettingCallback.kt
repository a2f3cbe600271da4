/*
 * Routes an avatar request's reply to the screen that made it. The base class supplies the target,
 * and onSuccess passes the raw JSON response to the fragment or activity method that matches the
 * target's type.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.fragment.outfit.AvatarSettingFragment
import com.valvavia.sly.android.http.ResponseItem

class AvatarSettingCallback(view: BaseView?, position: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, position) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        // Any target other than these two types is ignored, and the response goes nowhere.
        if (target is AvatarSettingFragment) {
            target.onAvatarSelectionDone(response)
        } else if (target is MinePersonSettingActivity) {
            target.onAvatarUploaded(response)
        }
    }
}
