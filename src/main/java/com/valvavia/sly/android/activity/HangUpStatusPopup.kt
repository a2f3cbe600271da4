package com.valvavia.sly.android.activity

import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.valvavia.sly.android.dialog.GamePopup
import com.valvavia.sly.android.util.AppUtil

/**
 * The message starts empty and is built in applySpan after the base span.
 */
class HangUpStatusPopup(private val activity: BaseStartGameActivity, private val mode: Int, private val minutes: Int, title: String, okText: String) :
    GamePopup(activity, title, "", "取消", okText, 0, null, true) {
    override fun applySpan(messageTv: TextView) {
        super.applySpan(messageTv)
        // Mode 1 shows the time already spent. Other modes show the end time as now plus minutes,
        // so 30 minutes adds 1,800,000 ms.
        if (mode == 1) {
            SpanUtils.with(messageTv)
                .append("已挂机")
                .append(AppUtil.formatDurationMinutes(minutes))
                .setForegroundColor(Color.parseColor("#F56F28"))
                .appendLine()
                .append("结束挂机后将恢复正常计费模式")
                .create()
        } else {
            SpanUtils.with(messageTv)
                .appendLine("即将开始挂机，预计于")
                .append(TimeUtils.millis2String(System.currentTimeMillis() + minutes * 60 * 1000))
                .setForegroundColor(Color.parseColor("#F56F28"))
                .append("结束挂机状态")
                .create()
        }
    }
}
