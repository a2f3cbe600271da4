package com.valvavia.sly.android.util

import android.content.Context

/**
 * The distribution channel the app was installed from, as stored at first start.
 */
object ChannelUtil {
    fun getChannel(context: Context?): String = SharedPreferenceUtil.getChannel()

    fun isBaiduChannel(context: Context?): Boolean = getChannel(context).contains("baidu", ignoreCase = true)

    /** Channels of the short-video ad network, whose SDK takes purchase reports. */
    fun isPurchaseReportChannel(context: Context?): Boolean {
        val channel = getChannel(context)
        return channel.contains("douyin", ignoreCase = true) || channel.contains("toutiao", ignoreCase = true)
    }
}
