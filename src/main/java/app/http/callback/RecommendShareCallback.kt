/*
 * Delivers a recommended-share list to one of two views. BaseStartGameActivity refreshes its
 * recommendation list, and MyVirtualKeyFragment updates share visibility. Both branches cast away
 * the nullability of the list type to match the handlers' parameters.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.fragment.MyVirtualKeyFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RecommendShareCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<List<RecommendShareVk>?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<List<RecommendShareVk>?>?,
        view: BaseView?
    ) {
        if (view is BaseStartGameActivity) {
            view.refreshRecommendList(item as ResponseItem<List<RecommendShareVk>>?)
        } else if (view is MyVirtualKeyFragment) {
            view.updateShareVisibility(item as ResponseItem<List<RecommendShareVk>>?)
        }
    }
}
