/*
 * On success, passes the society row response to a BaseStartGameActivity's float-set handler; any
 * other view is left alone.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.society.RowX
import com.valvavia.sly.android.http.ResponseItem

class SocietyRowCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<RowX>>(view, requestCode) {

    override fun onSuccess(item: ResponseItem<RowX>?, view: BaseView?) {
        (view as? BaseStartGameActivity)?.onFloatSetLoaded(item)
    }
}
