/*
 * Sends the personal setting response to MinePersonSettingActivity.refreshBirthdayView.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 个人设置
 */
class PersonSettingCallback(view: BaseView, code: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {

    /**
     * The view must be a MinePersonSettingActivity; the unchecked cast throws for null or any
     * other type.
     */
    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {

        (baseView as MinePersonSettingActivity).refreshBirthdayView(responseItem)

    }

}
