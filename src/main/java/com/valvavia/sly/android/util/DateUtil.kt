package com.valvavia.sly.android.util

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Time texts of the server ("yyyy-MM-dd HH:mm:ss"), durations, and the input and device checks
 * the screens share.
 */
object DateUtil {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** Characters that names and search words may not hold: \ / : * ? " < > | ; */
    private val SPECIAL_CHARS = Regex("[\\\\/:*?\"<>|;]")

    fun formatDate(millis: Long): String = SimpleDateFormat(PATTERN, Locale.CHINA).format(Date(millis))

    fun formatTimestamp(millis: Long): String = formatDate(millis)

    /** Millis of a server time text; 0 when it is empty or not a time. */
    fun parseDate(text: String?): Long {
        if (TextUtils.isEmpty(text)) {
            return 0L
        }
        return try {
            SimpleDateFormat(PATTERN, Locale.CHINA).parse(text!!)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    fun parseTimestamp(text: String?): Long = parseDate(text)

    fun parseTimeMillis(text: String?): Long = parseDate(text)

    fun parseToMillis(text: String?): Long = parseDate(text)

    fun toMillis(text: String?): Long = parseDate(text)

    fun toDate(millis: Long): Date = Date(millis)

    /** 3725000 ms -> "01:02:05". */
    fun formatDuration(millis: Long): String {
        val s = (millis / 1000).coerceAtLeast(0)
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    fun containsSpecialChar(text: String?): Boolean = text != null && SPECIAL_CHARS.containsMatchIn(text)

    fun hasSpecialChar(text: String?): Boolean = containsSpecialChar(text)

    fun containsSpecialChars(text: String?): Boolean = containsSpecialChar(text)

    fun containsIllegalChars(text: String?): Boolean = containsSpecialChar(text)

    fun hasIllegalChars(text: String?): Boolean = containsSpecialChar(text)

    fun containsForbiddenChars(text: String?): Boolean = containsSpecialChar(text)

    fun isAliPayInstalled(context: Context?): Boolean = AppUtils.isAppInstalled("com.eg.android.AlipayGphone")

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = NetworkUtils.isConnected()

    /** Whether a service of this app with the given simple class name runs. */
    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context, serviceName: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return manager.getRunningServices(Int.MAX_VALUE).any {
            it.service.packageName == context.packageName && it.service.className.endsWith(".$serviceName")
        }
    }
}
