/*
 * Forwards the control-application list to the BaseStartGameActivity that requested it.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ControlApplyListCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<List<ControlApplyListBean?>?>?>(view, requestCode) {
    /**
     * The view must be a BaseStartGameActivity, or the cast throws. The list cast is unchecked
     * under type erasure, so null entries are not filtered out.
     */
    override fun onSuccess(response: ResponseItem<List<ControlApplyListBean?>?>?, view: BaseView?) {
        (view as BaseStartGameActivity).onApplyListLoadedSuccess(response as ResponseItem<List<ControlApplyListBean>>?)
    }

}
