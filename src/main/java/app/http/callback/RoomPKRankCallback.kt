/*
 * Passes the PK rank list response to RoomPKSortListFragment; both the response and its data type
 * are nullable and are handed over unchecked, and other views are ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.room.RoomPKRankListBean
import com.valvavia.sly.android.fragment.room.RoomPKSortListFragment
import com.valvavia.sly.android.http.ResponseItem

class RoomPKRankCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<RoomPKRankListBean?>>(view, type) {
    override fun onSuccess(item: ResponseItem<RoomPKRankListBean?>?, view: BaseView?) {
        when(view){
            is RoomPKSortListFragment -> view.handleRankResponse(item)
        }
    }
}
