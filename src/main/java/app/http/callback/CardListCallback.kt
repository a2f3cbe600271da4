/*
 * Routes a card-list response to one of three view types. It carries along the card index and
 * request id fixed when the callback was built. Other views, or a null view, get nothing.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.fragment.room.RoomGiftFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CardListCallback : ResponseCallback<ResponseItem<MyCardListBean>> {
    private val cardIndex: Int
    private val requestId: Long

    constructor(view: BaseView?, RequestCode: Int, cardIndex: Int, requestId: Long) : super(view, RequestCode) {
        this.cardIndex = cardIndex
        this.requestId = requestId
    }

    override fun onSuccess(item: ResponseItem<MyCardListBean>?, view: BaseView?) {
        // BaseStartGameActivity is tested before BaseActivity, so a view matching both goes to
        // onCardListLoaded. RoomGiftFragment receives only the item, without index or id.
        if (view is BaseStartGameActivity) {
            view.onCardListLoaded(item, cardIndex, requestId)
        } else if (view is BaseActivity) {
            view.handleCardListResponse(item, cardIndex, requestId)
        } else if (view is RoomGiftFragment) {
            view.handleMyCards(item)
        }
    }
}
