package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class StartGameCallback10(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<k_2?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<k_2?>?, view: BaseView?) {
        // Only BaseStartGameActivity handles this response. Any other view type leaves the status
        // response unused.
        when (view) {
            is BaseStartGameActivity -> {
                view.handleGameStatusResponse(response)
            }
        }
    }

}
