/*
 * Passes a gift record response to the view together with the selectType captured at construction.
 * The view must be a GiftRecordFragment or the cast throws.
 */
package app.http.callback

import com.valvavia.sly.android.bean.UserGiftBean
import com.valvavia.sly.android.fragment.GiftRecordFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GiftRecordCallback(
    private val view: BaseView,
    private val postion: Int,
    private val selectType: Int
) :
    ResponseCallback<ResponseItem<UserGiftBean>>(view, postion) {


    override fun onSuccess(response: ResponseItem<UserGiftBean>?, view: BaseView?) {
        (view as GiftRecordFragment).handleResponse(response, selectType)
    }

}
