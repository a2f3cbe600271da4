/*
 * A red packet confirmation popup with cancel and confirm buttons. After the base applySpan runs,
 * SpanUtils builds the message again, showing the fragment's amount in orange (#F56F28) between
 * the plain prefix and the closing question.
 */
package com.valvavia.sly.android.activity.room

import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.fragment.AybRedPacketFragment

class RedPacketConfirmPopup(
        private val roomActivity: BaseRoomActivity,
        private val fragment: AybRedPacketFragment?
) : CommonPopupV2(roomActivity, "发红包", "", "取消", "确定", true) {
    override fun applySpan(messageTv: TextView) {
        super.applySpan(messageTv)

        SpanUtils.with(messageTv)
                .append("确定使用 ")
                .append("${fragment?.amount}爱游币")
                .setForegroundColor(Color.parseColor("#F56F28"))
                .append("  发红包吗？")
                .create()
    }

}
