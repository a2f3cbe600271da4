/*
 * Passes a coupon notice response to updateCouponNotice on MainActivity; a request issued from any
 * other view has its result dropped, and the item is forwarded even when null.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.bean.CouponNoticeBean
import com.valvavia.sly.android.http.ResponseItem

class CouponNoticeCallback(baseView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<CouponNoticeBean>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<CouponNoticeBean>?, baseView: BaseView?) {
        if (baseView is MainActivity) {
            baseView.updateCouponNotice(item)
        }
    }
}
