/*
 * Forwards a phone-verification result to WebViewActivity together with the love room id and
 * ticket id captured at construction, so the activity can show its share-card confirmation.
 */
package app.http.callback

import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.PhoneVerifyBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PhoneVerifyCallback constructor(
    v: BaseView?, requestCode: Int, private val mLoveRoomId: String,
    private val mTicketId: String
) : ResponseCallback<ResponseItem<PhoneVerifyBean?>>(v, requestCode) {
    override fun onSuccess(result: ResponseItem<PhoneVerifyBean?>?, view: BaseView?) {
        (view as WebViewActivity).showShareCardConfirm(result, mLoveRoomId, mTicketId)
    }
}
