/*
 * Routes a successful apply-list response to the view that issued it, but only when that view is
 * an ApplyClubActivity; any other view gets nothing.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.society.ApplyClubActivity
import com.valvavia.sly.android.bean.society.ApplyListBean
import com.valvavia.sly.android.http.ResponseItem

class ApplyListCallback(view: BaseView, requestCode: Int) : ResponseCallback<ResponseItem<ApplyListBean>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<ApplyListBean>?, view: BaseView?) {
        if (view is ApplyClubActivity) {
            view.updateList(item)
        }
    }
}
