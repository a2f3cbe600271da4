package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.MineAccountLoguotActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class AccountLogoutCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<k_2>>(baseView, requestCode) {
    /**
     * baseView must be a MineAccountLoguotActivity, because the cast throws for any other view or
     * for null.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, baseView: BaseView?) {
        (baseView as MineAccountLoguotActivity).onAccountLogoutResult(response)
    }
}
