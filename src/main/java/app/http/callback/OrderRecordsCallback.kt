/*
 * Passes a loaded order response to the order records fragment.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.UserOrderBean
import com.valvavia.sly.android.fragment.OrderRecordsFragment
import com.valvavia.sly.android.http.ResponseItem

class OrderRecordsCallback : ResponseCallback<ResponseItem<UserOrderBean>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    /**
     * Target must be an OrderRecordsFragment because the cast is unchecked.
     */
    override fun onSuccess(item: ResponseItem<UserOrderBean>?, target: BaseView?) {
        (target as OrderRecordsFragment).onOrdersLoaded(item)
    }
}
