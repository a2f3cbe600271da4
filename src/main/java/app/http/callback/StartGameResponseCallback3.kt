package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class StartGameResponseCallback3(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<k_2>>(target,requestCode) {
    /**
     * Unlike the other callbacks, response is declared non-null here. requestCode is forwarded
     * alongside it.
     */
    override fun onSuccess(response: ResponseItem<k_2>, view: BaseView?) {
        (view as? BaseStartGameActivity)?.onAvailableTimeResponse(response, requestCode)
    }
}
