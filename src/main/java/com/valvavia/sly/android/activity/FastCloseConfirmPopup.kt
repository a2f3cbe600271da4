/*
 * Confirmation dialog for turning off the game booster; its message is built as a span in place of
 * the empty message passed to the base popup.
 */
package com.valvavia.sly.android.activity

import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.dialog.CommonPopupV2

class FastCloseConfirmPopup(private val activity: BaseStartGameActivity) :
    CommonPopupV2(activity, "关闭游戏加速", "", "取消", "立即关闭", true) {
    override fun applySpan(messageTv: TextView) {
        super.applySpan(messageTv)
        // Only the middle phrase, about stutter and connection failure, gets the color #F56F28.
        SpanUtils.with(messageTv)
            .append("可能会导致")
            .append("游戏卡顿、连接失败")
            .setForegroundColor(Color.parseColor("#F56F28"))
            .append("等异常确定要关闭游戏加速吗？")
            .create()
    }
}
