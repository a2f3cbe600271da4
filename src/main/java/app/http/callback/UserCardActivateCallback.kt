/*
 * After a card use succeeds, reports the resultCode fixed at construction to the view; the
 * returned card list is never read.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class UserCardActivateCallback(
    private val view: BaseView?,
    private val requestType: Int,
    private val resultCode: Int
) : ResponseCallback<ResponseItem<MyCardListBean>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<MyCardListBean>?, b: BaseView?) {
        // Order matters: BaseStartGameActivity is tested first, so a view that is also a
        // BaseActivity gets only onFastInResult.
        when {
            b is BaseStartGameActivity -> b.onFastInResult(resultCode)
            b is BaseActivity -> b.onCardUseResult(resultCode)
        }
    }
}
