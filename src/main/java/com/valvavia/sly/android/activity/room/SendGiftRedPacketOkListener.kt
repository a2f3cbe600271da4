/*
 * On btn_ok, sends a red packet with request type 1 for the given ddRid, using the goods chosen in
 * the send red packet popup. If the balance is below that goods' retail_price, it opens the pay
 * page and shows a warning instead of sending.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import listeners.ViewClickListener
import java.math.BigDecimal

class SendGiftRedPacketOkListener(
        private val activity: BaseRoomActivity,
        private val ddRid: String
) : ViewClickListener() {

    override fun onFastClick(v: View?) {
        if (v?.id == R.id.btn_ok) {
            val user = AppUtil.getCurrentUser()
            if (BigDecimal(user?.balance).compareTo(BigDecimal(activity.getSendRedPacketPopup()?.mGoodsDetailBean?.retail_price)) == -1) {
                activity.startWebView("/roomPay?key=room_gift_coin", type = 1)
                ToastUtils.showWarning("爱游币余额不足")
                return
            }
            val fragment = activity.getSendRedPacketPopup()?.giftRedPacketFragment
            val map = HashMap<String, String?>()
            map["ddRid"] = ddRid
            map["type"] = "1"
            map["goodsCode"] = activity.getSendRedPacketPopup()?.mGoodsDetailBean?.code ?: ""
            // Without a fragment, getMethod defaults to 0 and getTime to 1; msg is added only when
            // receiveMethod is 3, and it is taken from the fragment's remark.
            map["getMethod"] = if (fragment != null) "${fragment.receiveMethod}" else "0"
            map["getTime"] = if (fragment != null) "${fragment.receiveTimeType}" else "1"
            if (fragment?.receiveMethod == 3) {
                map["msg"] = fragment.remark
            }
            ApiRequests.sendRedPacket(activity, map)
        }
    }
}
