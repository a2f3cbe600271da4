/*
 * Sends a pre-sort response and its position to one of two activity handlers, chosen by the view's
 * type.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.PreSortBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PreSortCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<PreSortBean>?>(view, position) {

    override fun onSuccess(response: ResponseItem<PreSortBean>?, view: BaseView?) {
        // BaseStartGameActivity is tested first, so a view of both types reaches only
        // handlePreSortResult. Other views get nothing.
        when (view) {
            is BaseStartGameActivity -> view.handlePreSortResult(response, position)
            is BaseActivity -> view.handlePreSortResponse(response, position)
        }
    }
}
