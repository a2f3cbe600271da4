/*
 * Shows a sign list response in SocietySignListFragment; requests from any other view type drop
 * the result, and failures get only the base class handling since onFailure is not overridden
 * here.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.valvavia.sly.android.bean.society.SocietySignListBean
import com.valvavia.sly.android.fragment.society.SocietySignListFragment
import com.valvavia.sly.android.http.ResponseItem

class SocietySignListCallback(baseView: BaseView?, private val index: Int)
    : HttpCallback<ResponseItem<SocietySignListBean>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<SocietySignListBean>?, baseView: BaseView?) {
        if (baseView is SocietySignListFragment) {
            baseView.showSignList(item)
        }
    }
}
