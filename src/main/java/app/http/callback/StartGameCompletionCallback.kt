package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class StartGameCompletionCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, requestCode) {
    /**
     * The response is ignored. The target must be a non-null BaseStartGameActivity, or the cast
     * throws.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
        (target as BaseStartGameActivity).onBlacklisted()
    }
}
