package app.http.callback

import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.room.RoomRankListBean
import com.valvavia.sly.android.fragment.room.RoomLiveRankPopupFragment
import com.valvavia.sly.android.fragment.room.RoomLiveRankSubTypeFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * rankType and page are kept from the request so the popup fragment receives them with the result.
 */
class RoomRankListCallback(view: BaseView?, position: Int, rankType: Int, page: Int) : ResponseCallback<ResponseItem<RoomRankListBean>?>(view, position) {
    val rankType: Int
    val page: Int

    init {
        this.rankType = rankType
        this.page = page
    }

    override fun onSuccess(response: ResponseItem<RoomRankListBean>?, view: BaseView?) {
        // Only RoomLiveRankPopupFragment gets rankType and page; the other two get the response
        // alone.
        when (view) {
            is RoomLiveRankSubTypeFragment -> view.showRankList(response)
            is BaseRoomActivity -> view.onRankListResponse(response)
            is RoomLiveRankPopupFragment -> view.onRankLoaded(response, rankType, page)
        }
    }
}
