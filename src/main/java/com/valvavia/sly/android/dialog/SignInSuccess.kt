/*
 * Popup that announces free play time gained from a check-in. The amount is shown bold in the
 * accent color between two fixed phrases. Its OK button dismisses the popup and then asks the
 * hosting BaseActivity to show its float-permission popup.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity

/**
@Description: 签到获得时长弹窗
 */
class SignInSuccess(context: Context, val hour: Float?) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.sign_in_success
    override fun getMaxWidth() = resources.getDimensionPixelSize(R.dimen.sign_in_popup_width)
    override fun onCreate() {
        super.onCreate()
        val itemName = findViewById<TextView>(R.id.item_name)
        // The amount goes through the same ".0" stripping, so a value of 2.0 shows as "2小时".
        SpanUtils.with(itemName)
            .append("获得 ")
            .append("${hour}小时".replace(".0","")).setBold().setForegroundColor(resources.getColor(R.color.colorAccent))
            .append(" 免费游戏时长").create()
        findViewById<TextView>(R.id.item_ok).setOnClickListener { onOkClicked(it) }
    }

    private fun onOkClicked(view: View) {
        dismiss()
        // The cast requires the popup to be created with a BaseActivity context; any other context
        // throws ClassCastException here.
        val act = context as BaseActivity
        act.showFloatPermissionPopup()
    }

    /**
     * Values of 1 or more are shown in hours; smaller values are converted to minutes. For
     * example, 0.5 gives "30.0分钟", which the replace turns into "30分钟".
     */
    fun formatTime(timeIn: Float): String {
        return if (timeIn >= 1F) {
            "${timeIn}小时".replace(".0", "")
        } else {
            "${timeIn * 60}分钟".replace(".0", "")
        }
    }
}
