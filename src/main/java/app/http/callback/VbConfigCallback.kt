/*
 * Passes a fetched VbConfig response to BaseStartGameActivity through the one-argument
 * applyVbConfig. GameConfigCallback, by contrast, also supplies a GameConfigInfo and the request
 * code.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbConfig
import ok.BaseView

class VbConfigCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<VbConfig>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<VbConfig>?,
        view: BaseView?
    ) {
        if (view is BaseStartGameActivity) {
            view.applyVbConfig(item)
        }
    }
}
