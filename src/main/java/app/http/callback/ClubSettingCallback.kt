package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.society.ClubSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ClubSettingCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
        // The response body is ignored, so any successful reply opens the nameplate editor.
        if (target is ClubSettingActivity){
            target.openNameplateEdit()
        }
    }
}
