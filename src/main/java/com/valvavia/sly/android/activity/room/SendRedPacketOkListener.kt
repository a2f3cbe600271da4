/*
 * On btn_ok, sends a red packet with request type 2 for the given ddRid. If the balance is below
 * the popup's mAybRedPacketMoney, it opens the pay page and shows a warning instead. Otherwise the
 * map carries the fragment's selected goods code, receive settings, amount as val and count as
 * num.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.fragment.AybRedPacketFragment
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import listeners.ViewClickListener
import java.math.BigDecimal

class SendRedPacketOkListener(
        private val activity: BaseRoomActivity,
        private val ddRid: String,
        private val fragment: AybRedPacketFragment?
) : ViewClickListener() {

    override fun onFastClick(v: View?) {
        if (v?.id == R.id.btn_ok) {
            val user = AppUtil.getCurrentUser()
            if (BigDecimal(user?.balance).compareTo(BigDecimal(activity.getSendRedPacketPopup()?.mAybRedPacketMoney)) == -1) {
                activity.startWebView("/roomPay?key=room_gift_coin", type = 1)
                ToastUtils.showWarning("爱游币余额不足")
                return
            }
            val map = HashMap<String, String?>()
            map["ddRid"] = ddRid
            map["type"] = "2"
            map["goodsCode"] = fragment?.selectedGoods?.code ?: ""
            // With no fragment, getMethod is 0, getTime is 1, goodsCode is empty, and val and num
            // are null; msg is added only for receiveMethod 3.
            map["getMethod"] = if (fragment != null) "${fragment.receiveMethod}" else "0"
            if (fragment?.receiveMethod == 3) {
                map["msg"] = fragment.remark
            }
            map["getTime"] = if (fragment != null) "${fragment.receiveTimeType}" else "1"
            map["val"] = fragment?.amount
            map["num"] = fragment?.count
            ApiRequests.sendRedPacket(activity, map)
        }
    }
}
