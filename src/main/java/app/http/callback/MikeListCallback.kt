/*
 * Delivers a MikeListBean response to BaseStartGameActivity. The plain cast requires the data to
 * be that activity, so any other type, or null, makes the cast throw.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.http.ResponseItem

class MikeListCallback(val view: BaseView,
                       val position: Int) : ResponseCallback<ResponseItem<MikeListBean?>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<MikeListBean?>?,
        data: BaseView?
    ) {
        (data as BaseStartGameActivity).onMikeListLoaded(item)
    }
}
