/*
 * Agreement popup whose message is the stored protocol text followed by a clickable orange link to
 * the account-automate page.
 */
package com.valvavia.sly.android.activity

import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.valvavia.sly.android.dialog.CommonPopupV2

internal class NumAssistantProtocolPopup(
    private val activity: BaseStartGameActivity
) : CommonPopupV2(
    activity,
    "温馨提示",
    "",
    "不同意",
    "同意",
    true
) {
    override fun applySpan(messageTv: TextView) {
        super.applySpan(messageTv)
        // The link title is stripped from the stored text and then appended once, so it appears
        // only as the clickable span at the end.
        SpanUtils.with(messageTv).append(
            SPStaticUtils.getString("number_assistant_protocol")
                .replace("《上号助手功能说明》", "")
        )
            .append("《上号助手功能说明》")
            .setClickSpan(
                Color.parseColor("#F56F28"), false, AccountAutomateLinkListener(activity)
            ).create()
    }
}
