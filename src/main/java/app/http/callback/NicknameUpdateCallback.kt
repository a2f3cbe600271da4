/*
 * On success, passes the item to refreshNicknameView. The cast requires the view to be a
 * MinePersonSettingActivity, and any other or null view makes it throw.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class NicknameUpdateCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as MinePersonSettingActivity).refreshNicknameView(item)
    }
}
