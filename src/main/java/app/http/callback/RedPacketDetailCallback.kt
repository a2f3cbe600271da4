/*
 * Gives a successful ReceiveRedDetail response to a RedPacketsDetailActivity view through
 * onRedDetailLoaded; for any other view type, or a null view, the response is discarded.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.valvavia.sly.android.activity.RedPacketsDetailActivity
import com.valvavia.sly.android.bean.ReceiveRedDetail
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RedPacketDetailCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<ReceiveRedDetail>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<ReceiveRedDetail>?, view: BaseView?) {
        if (view is RedPacketsDetailActivity) {
            view.onRedDetailLoaded(item)
        }
    }
}
