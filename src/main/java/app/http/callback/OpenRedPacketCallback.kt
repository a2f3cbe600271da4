/*
 * Passes the result of opening a red packet to the receive popup, and views of other types ignore
 * it.
 */
package app.http.callback

import com.valvavia.sly.android.adapter.ReceiveRedPacketsPopup
import com.valvavia.sly.android.bean.OpenRedBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 开取红包
 */
class OpenRedPacketCallback(v: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<OpenRedBean>>(v, requestCode) {
    override fun onSuccess(result: ResponseItem<OpenRedBean>?, view: BaseView?) {
        // A null result is still forwarded to the popup.
        if (view is ReceiveRedPacketsPopup) {
            view.onOpenRedPacketResult(result)
        }
    }
}
