/*
 * Shows subscription info on SubscriptionFragment; the unchecked cast throws when baseView is null
 * or is any other type.
 */
package app.http.callback

import com.valvavia.sly.android.bean.SubscriptionInfoBean
import com.valvavia.sly.android.fragment.SubscriptionFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SubscriptionInfoCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<SubscriptionInfoBean>>(view, position) {

    override fun onSuccess(item: ResponseItem<SubscriptionInfoBean>?, baseView: BaseView?) {
        (baseView as SubscriptionFragment).showSubscriptions(item)
    }
}
