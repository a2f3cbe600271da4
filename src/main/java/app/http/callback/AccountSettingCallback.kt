/*
 * Passes the account-cancel response, which may be null, unchanged to
 * MineAccountSettingActivity.onCancelAccountResult.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class AccountSettingCallback(view: BaseView, code: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {

    /**
     * The view is cast without a check, so a null view or any other view type makes this throw.
     */
    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {
        (baseView as MineAccountSettingActivity).onCancelAccountResult(responseItem)
    }

}
