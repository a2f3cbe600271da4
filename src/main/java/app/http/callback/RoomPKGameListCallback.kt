/*
 * Gives a PK game list response to either the plain list fragment or the tag list fragment,
 * whichever this callback was built with; both expose handleListResponse.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.room.RoomPKGameListBean
import com.valvavia.sly.android.fragment.room.RoomPKGameListFragment
import com.valvavia.sly.android.fragment.room.RoomPKGameTagListFragment
import com.valvavia.sly.android.http.ResponseItem

class RoomPKGameListCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<RoomPKGameListBean>>(view, type) {
    override fun onSuccess(response: ResponseItem<RoomPKGameListBean>?, view: BaseView?) {

        // Other view types are ignored.
        when(view){
            is RoomPKGameListFragment -> view.handleListResponse(response)
            is RoomPKGameTagListFragment -> view.handleListResponse(response)
        }

    }
}
