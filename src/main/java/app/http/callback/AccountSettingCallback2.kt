package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class AccountSettingCallback2(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<k_2>>(target, requestType) {
    /**
     * view must be a MineAccountSettingActivity; a null or other view makes the cast throw.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        (view as MineAccountSettingActivity).onWeixinBindSuccess(item)
    }
}
