/*
 * Shows a centered popup announcing received play time, with its title, amount and validity text
 * chosen by the current user's member_info.using value. onCreate fills the views through initView
 * and then wires the OK button. A click hands the view to any listener set with
 * setOnMyClickListener, then dismisses. formatPlayTime and formatExpiresDate shape the displayed
 * values.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.PLayTimeReceiveBean
import com.valvavia.sly.android.util.AppUtil
import listeners.ClickListener
import java.math.RoundingMode
import java.text.DecimalFormat

class PlayTimeReceiveSuccessPopup(context: Context, private val playTimeData: PLayTimeReceiveBean?) : CenterPopupView(context), View.OnClickListener
{
    private var listener: ClickListener? = null
    override fun onCreate()
    {
        super.onCreate()
        initView()
        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int
    {
        return R.layout.popup_playtime_receive_success
    }

    override fun getMaxWidth(): Int
    {
        return resources.getDimensionPixelSize(R.dimen.sign_in_popup_width)
    }

    fun initView()
    {
        val userProfile = AppUtil.getInstance().currentUser
        // Matching ignores case. A null user, member_info or using compares false against each
        // literal, so if no branch matches, the three text views keep whatever the layout defines.
        if (userProfile?.member_info?.using
                .equals("hvip", ignoreCase = true)
            || userProfile?.member_info?.using
                .equals("vvip", ignoreCase = true))
        {
            // A missing bean or play_time falls back to 0, which is rendered as 0分钟.
            val playTime = playTimeData?.play_time ?: 0
            findViewById<TextView>(R.id.iv_alert_title).setText("高级会员每日专享")
            findViewById<TextView>(R.id.iv_alert_count).setText(
                formatPlayTime(
                    playTime
                )
            )
            findViewById<TextView>(R.id.iv_alert_message).setText("限当天使用，次日0点失效")
        }
        else if (userProfile?.member_info?.using
                .equals("tyvip", ignoreCase = true)
        )
        {
            val playTime = playTimeData?.play_time ?: 0
            // A missing expiry becomes an empty string, which formatExpiresDate maps to empty,
            // leaving only the prefix.
            val expiresAt = playTimeData?.expires_at ?: ""
            findViewById<TextView>(R.id.iv_alert_title).setText("天翼会员专享")
            findViewById<TextView>(R.id.iv_alert_count).setText(
                formatPlayTime(
                    playTime
                )
            )
            findViewById<TextView>(R.id.iv_alert_message).setText(
                "使用有效期至 " + formatExpiresDate(
                    expiresAt
                )
            )
        }
        else if (userProfile?.member_info?.using
                .equals("tyschvip", ignoreCase = true)
        )
        {
            val playTime = playTimeData?.play_time ?: 0
            val expiresAt = playTimeData?.expires_at ?: ""
            findViewById<TextView>(R.id.iv_alert_title).setText("天翼校园会员专享")
            findViewById<TextView>(R.id.iv_alert_count).setText(
                formatPlayTime(
                    playTime
                )
            )
            findViewById<TextView>(R.id.iv_alert_message).setText(
                "使用有效期至 " + formatExpiresDate(
                    expiresAt
                )
            )
        }
    }

    override fun onClick(view: View?)
    {
        listener?.onClick(view)
        dismiss()
    }

    // Keeps the first ten characters only when the input is longer than ten. Ten characters or
    // fewer, including empty, yield an empty string.
    fun formatExpiresDate(dateStr: String): String
    {
        return if (dateStr.length > 10)
        {
            dateStr.substring(0, 10)
        }
        else
        {
            ""
        }
    }

    // Below 60 the raw minute count is shown. From 60 up it is divided by 60.0 and floored: 90
    // gives 1.5小时, 100 gives 1.666… shown as 1.6小时, and 120 gives 2小时.
    fun formatPlayTime(minute: Int): String
    {
        return if (minute >= 60)
        {
            formatHours(minute / 60.0) + "小时"
        }
        else
        {
            "${minute}分钟"
        }
    }

    // One decimal place at most, rounded down
    private fun formatHours(number: Double): String
    {
        // The pattern prints at most one decimal and drops a zero one. FLOOR truncates positive
        // values, and the default locale sets the separator.
        val decimalFormat = DecimalFormat("0.#").apply {
            roundingMode = RoundingMode.FLOOR
        }
        return decimalFormat.format(number)
    }

    fun setOnMyClickListener(listener: ClickListener)
    {
        this.listener = listener
    }
}
