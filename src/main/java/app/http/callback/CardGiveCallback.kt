/*
 * Routes a card-giving response to whichever of three screen types issued the request, passing
 * along the text, goods info and positions captured at construction. Any other view type gets no
 * call.
 */
package app.http.callback

import com.valvavia.sly.android.activity.TeamChatSendGiftActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CardGiveCallback(
    private val view: BaseView,
    private val postion: Int,
    private val text: String,
    private val info: SectionGoodBean.GoodsBean?,
    private val position: Int
) :
    ResponseCallback<ResponseItem<CardGiveBean>>(view, postion) {
    override fun onSuccess(response: ResponseItem<CardGiveBean>?, baseView: BaseView?) {
        if (baseView is WebViewActivity) {
            // postion picks the WebViewActivity handler: 0 reports success only, 1 also passes the
            // entered text, and any other value does nothing.
            if (postion == 0) {
                baseView.onCardGiveSuccess(response)
            }
            else if (postion == 1) {
                baseView.onCardGiveResponse(response, text)
            }
        } else if (baseView is BaseRoomActivity) {
            // Room screens get the separate position field and the goods info, not postion; for
            // example, postion 0 with position 3 passes 3 here.
            baseView.onSendCardResult(response, info, position)
        } else if (baseView is TeamChatSendGiftActivity) {
            baseView.onCardResponse(response,info)
        }
    }
}
