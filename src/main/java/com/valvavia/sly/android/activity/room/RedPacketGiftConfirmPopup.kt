/*
 * A confirmation popup for a gift red packet. Its message shows the retail_price of the goods
 * picked in the activity's send red packet popup, in orange, read each time applySpan runs.
 */
package com.valvavia.sly.android.activity.room

import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.dialog.CommonPopupV2

class RedPacketGiftConfirmPopup(
        private val roomActivity: BaseRoomActivity
) : CommonPopupV2(roomActivity, "发红包", "", "取消", "确定", true) {
    override fun applySpan(messageTv: TextView) {
        super.applySpan(messageTv)

        SpanUtils.with(messageTv)
                .append("确定使用 ")
                .append("${roomActivity.getSendRedPacketPopup()?.mGoodsDetailBean?.retail_price}爱游币")
                .setForegroundColor(Color.parseColor("#F56F28"))
                .append("  发红包吗？")
                .create()
    }

}
