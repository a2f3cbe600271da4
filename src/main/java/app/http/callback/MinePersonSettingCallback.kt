package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.http.ResponseItem

class MinePersonSettingCallback(baseView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<k_2>>(baseView, index) {
    /**
     * Requires a MinePersonSettingActivity; the cast throws for any other view or for null.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, baseView: BaseView?) {
        (baseView as MinePersonSettingActivity).refreshIntroView(item)
    }
}
