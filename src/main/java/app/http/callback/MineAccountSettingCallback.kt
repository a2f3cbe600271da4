/*
 * Reports a successful unbind to the view, which must be a MineAccountSettingActivity.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class MineAccountSettingCallback(private val view: BaseView, private val postion: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, postion) {


    /**
     * The response is recast to an item type with nullable data to match the handler; generics are
     * erased, so this cast does no runtime check.
     */
    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as MineAccountSettingActivity).onUnbindSuccess(response as ResponseItem<JsonObject?>?)

    }
}
