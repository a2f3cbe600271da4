/*
 * Passes a gift exchange response and the constructor's extra value to
 * WebViewActivity.updateGiftListInfo; the cast throws if the view is null or is anything other
 * than WebViewActivity.
 */
package app.http.callback

import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.GiftExchangeBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class WebViewExchangeCallback(view: BaseView, position: Int, val extra: Int) :
        ResponseCallback<ResponseItem<GiftExchangeBean>>(view, position) {
    override fun onSuccess(item: ResponseItem<GiftExchangeBean>?, baseView: BaseView?) {
        (baseView as WebViewActivity).updateGiftListInfo(item,extra)
    }
}
