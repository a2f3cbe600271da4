package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class PersonSettingCallback2(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<k_2>>(baseView, requestCode) {
    /**
     * baseView must be a MinePersonSettingActivity. The cast throws for any other view or null.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, baseView: BaseView?) {
        (baseView as MinePersonSettingActivity).refreshGenderView(response)
    }
}
