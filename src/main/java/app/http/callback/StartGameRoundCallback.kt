package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class StartGameRoundCallback(target: BaseView?, requestCode: Int, private val roundState: Int): ResponseCallback<ResponseItem<k_2>>(target, requestCode) {
    /**
     * Reports the roundState given at construction. The response item is not read.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        (view as BaseStartGameActivity).onRoundStateChanged(roundState)
    }
}
