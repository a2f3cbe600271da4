/*
 * Gives the nickname response to MinePersonSettingActivity. The plain cast assumes the data is
 * that activity, so any other value, null included, throws.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.http.ResponseItem

class NicknameCheckCallback(val view: BaseView,
                             val position: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<JsonObject>?,
        data: BaseView?
    ) {
        (data as MinePersonSettingActivity).onNicknameUpdated(item)
    }

}
