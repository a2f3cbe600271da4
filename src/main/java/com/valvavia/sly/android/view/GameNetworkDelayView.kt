/*
 * Shows the network delay as a coloured connection icon plus the delay number, with two action
 * buttons whose clicks are passed on to a caller-supplied ClickListener. The view is itself the
 * View.OnClickListener for both buttons, and onClick forwards the clicked view unchanged, so the
 * receiver tells the buttons apart by that view. Until setOnMyClickListener is called, clicks on
 * either button are dropped.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.NetworkUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.databinding.GameNetworkDelayViewBinding
import listeners.ClickListener

class GameNetworkDelayView : VbFrameLayout<GameNetworkDelayViewBinding>, View.OnClickListener {
    private var clickListener: ClickListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)


    override fun initView() {
        viewBinding?.tvPrimaryAction?.setOnClickListener(this)
        viewBinding?.tvSecondaryAction?.setOnClickListener(this)
    }

    /**
     * 设置延迟
     *
     * @param level    延迟等级 0 正常 1一般 2 较差
     * @param interval 延迟值
     */
    fun updateDelay(level: Int, interval: Long) {
        // Levels 0, 1 and 2 pick green, yellow and red icons, with the Wi-Fi or mobile variant
        // chosen by the connection at call time; any other level leaves icon and colour as they
        // were, though the number below is still updated.
        when (level) {
            0 -> {
                viewBinding?.ivNetwork?.setImageResource(
                    if (NetworkUtils.isWifiConnected()) R.drawable.fb_wifi_green else R.drawable.fb_4g_green
                )
                viewBinding?.tvDelay?.setTextColor(Color.parseColor(""))
            }

            1 -> {
                viewBinding?.ivNetwork?.setImageResource(
                    if (NetworkUtils.isWifiConnected()) R.drawable.fb_wifi_yellow else R.drawable.fb_4g_yellow
                )
                viewBinding?.tvDelay?.setTextColor(Color.parseColor(""))
            }

            2 -> {
                viewBinding?.ivNetwork?.setImageResource(
                    if (NetworkUtils.isWifiConnected()) R.drawable.fb_wifi_red else R.drawable.fb_4g_red
                )
                viewBinding?.tvDelay?.setTextColor(Color.parseColor(""))
            }
        }
        // The interval is shown as a bare number with no unit added, so 45 becomes "45".
        viewBinding?.tvDelay?.text = "$interval"
    }

    /**
     * Only the two action buttons are toggled, between VISIBLE and GONE; the delay icon and text
     * keep their own visibility.
     */
    fun setDelayVisible(visible: Boolean) {
        if (visible) {
            viewBinding?.tvPrimaryAction?.visibility = View.VISIBLE
            viewBinding?.tvSecondaryAction?.visibility = View.VISIBLE
        } else {
            viewBinding?.tvPrimaryAction?.visibility = View.GONE
            viewBinding?.tvSecondaryAction?.visibility = View.GONE
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup,
        attachToRoot: Boolean
    ): GameNetworkDelayViewBinding {
        return GameNetworkDelayViewBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * Clicks on both action buttons arrive here and are forwarded with the same view.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        clickListener = onClickListener
    }

}
