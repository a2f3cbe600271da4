/*
 * Hands a successful gift response to a BaseNimMessageActivity, which shows the gift popup with
 * it. For any other target, or a null one, the response is dropped.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseNimMessageActivity
import com.valvavia.sly.android.bean.nimmessage.GiftItemBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BaseNimGiftCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<GiftItemBean>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<GiftItemBean>?, target: BaseView?) {
        when (target) {
            is BaseNimMessageActivity ->
                target.showGiftPopup(response)

        }
    }
}
