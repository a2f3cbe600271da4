package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class MineAccountSettingCallback(private val view: BaseView, private val postion: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, postion) {


    /**
     * The view must be a MineAccountSettingActivity; a null or different view makes this cast
     * throw.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, view: BaseView?) {
        (view as MineAccountSettingActivity).onUnbindSuccess(response)

    }
}
