/*
 * Delivers the result of a wall detail request to the screen that asked for it: onSuccess hands
 * the response item, possibly null, to an AlWallDetailFragment and ignores every other view type.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.valvavia.sly.android.bean.AlWallListBean
import com.valvavia.sly.android.fragment.home.AlWallDetailFragment
import com.valvavia.sly.android.http.ResponseItem

class AlWallDetailCallback(baseView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<AlWallListBean.DataItem>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<AlWallListBean.DataItem>?, baseView: BaseView?) {
        when (baseView) {
            is AlWallDetailFragment -> baseView.onDetailResult(item)
        }
    }
}
