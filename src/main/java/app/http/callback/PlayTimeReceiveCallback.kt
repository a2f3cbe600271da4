/*
 * Delivers a play-time receive result to either a BaseActivity or a BaseStartGameActivity.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.PLayTimeReceiveBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PlayTimeReceiveCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<PLayTimeReceiveBean?>?>(view, requestCode) {
    /**
     * Order matters here. A view that is a BaseActivity takes the first branch even if it is also
     * a BaseStartGameActivity, so the second handler runs only for views that are not
     * BaseActivity.
     */
    override fun onSuccess(response: ResponseItem<PLayTimeReceiveBean?>?, view: BaseView?) {
        if (view is BaseActivity)
            view.onUserInfoResult(response)
        else if (view is BaseStartGameActivity)
            view.onPlayTimeReceived(response as ResponseItem<PLayTimeReceiveBean>?)
    }
}
