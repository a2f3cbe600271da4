/*
 * Confirms a gift purchase on btn_ok and sends the gift to the room owner's user id with the
 * room's ddRid, or sends nothing when there is no room. For type -4, the user's balance is checked
 * first; if it is short, the pay web page opens and a warning shows instead.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener
import java.math.BigDecimal

class GiftPurchaseClickListener(
        private val type: Int,
        private val goods: SectionGoodBean.GoodsBean,
        private val activity: BaseRoomActivity,
        private val flag: Boolean
) : ViewClickListener() {

    override fun onFastClick(view: View?) {
        view ?: return
        if (view.id == R.id.btn_ok) {
            if (type == -4) {
                // giftType 0 compares balance with retailPrice and giftType 1 compares yoodo with
                // yoodoPrice; only a strictly smaller value (compareTo -1) blocks, so a balance of
                // 10 against a price of 10 still sends.
                if (goods.giftType == 0 && BigDecimal(AppUtil.getCurrentUser()?.balance).compareTo(BigDecimal(goods.retailPrice)) == -1) {
                    activity.startWebView("/roomPay?key=room_gift_coin", type = 1)
                    ToastUtils.showWarning("爱游币余额不足")
                    return
                } else if (goods.giftType == 1 && BigDecimal(AppUtil.getCurrentUser()?.yoodo).compareTo(BigDecimal(goods.yoodoPrice)) == -1) {
                    activity.startWebView("/roomPay?key=room_gift_yoodo", type = 1)
                    ToastUtils.showWarning("油豆余额不足")
                    return
                }
            }
            activity.getGameRoom()?.room?.let { room ->
                activity.sendGift(flag, goods, type, room.userId.toString(), activity.getGameRoom()?.room?.ddRid)
            }
        }
    }
}
