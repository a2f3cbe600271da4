/*
 * Delivers a list of card-goods totals to one of five gift or goods screens, picked by the view's
 * runtime type. Only RoomGiftFragment also receives the index captured when the request was built;
 * the other screens get the response alone.
 */
package app.http.callback

import com.valvavia.sly.android.activity.InviteIntimacyActivity
import com.valvavia.sly.android.bean.CardGoodTotalBean
import com.valvavia.sly.android.fragment.ChatGiftFragment
import com.valvavia.sly.android.fragment.room.DTGoodsSubFragment
import com.valvavia.sly.android.fragment.room.DTReleaseMagicSubFragment
import com.valvavia.sly.android.fragment.room.RoomGiftFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CardGoodTotalCallback(view: BaseView?, requestCode: Int,
                            private val index: Int) : ResponseCallback<ResponseItem<List<CardGoodTotalBean>>?>(view, requestCode) { 
    override fun onSuccess(response: ResponseItem<List<CardGoodTotalBean>>?, view: BaseView?) {
        // Branches are tested in order and the first match wins. A view that matches none of them,
        // or a null view, is ignored.
        when (view) {
            is RoomGiftFragment -> {
                view.handleGoodsTotal(response, index)
            }
            is ChatGiftFragment -> {
                view.onCardGoodsLoaded(response)
            }
            is InviteIntimacyActivity -> {
                view.onCardGoodsLoaded(response)
            }
            is DTGoodsSubFragment -> {
                view.updateRemainCounts(response)
            }
            is DTReleaseMagicSubFragment -> {
                view.updateRemainCounts(response)
            }
        }
    }
}
