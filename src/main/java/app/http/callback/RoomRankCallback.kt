/*
 * On success, a RoomListFragment view receives the rank item through saveUserSelf. The item may be
 * null, and other views are ignored.
 */
package app.http.callback

import com.valvavia.sly.android.bean.room.RoomRankBean
import com.valvavia.sly.android.fragment.room.RoomListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RoomRankCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<RoomRankBean>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<RoomRankBean>?, view: BaseView?) {
        if (view is RoomListFragment) {
            view.saveUserSelf(item)
        }
    }
}
