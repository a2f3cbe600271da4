/*
 * Decides, from server member info and cached expiry-reminder configs, whether to build a
 * membership-expiry popup for the current user. handleMemberInfo, reached through
 * onMemberInfoLoaded, checks each cached config in order with shouldShowExpireDialog and builds a
 * popup for the first one that qualifies. The popup's close callback and shouldShowExpireDialog
 * share one preference key per user id, and that key holds the reminder back for the rest of the
 * day it was closed.
 */
package com.valvavia.sly.android.work.workers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.http.callback.ApiRequests
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.bean.MemberExpireBean
import com.valvavia.sly.android.bean.MemberInfoBean
import com.valvavia.sly.android.dialog.MemberExpirePopup
import com.valvavia.sly.android.event.MainActDialogEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.RequestListener
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class MemberExpireWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams),
    RequestListener {
    companion object {
        /**
         * Records a close time only when ok is exactly false; null or true leave any earlier
         * record as it is.
         */
        private fun markClosedToday(ok: Boolean?) {
            if (false == ok) {
                SPUtils.getInstance()
                    .put("${AppUtil.getCurrentUser()?.uid}_me_closedToday", "${System.currentTimeMillis()}")
            }
        }
    }

    override fun doWork(): Result {
        // The worker passes itself as listener and returns success without waiting for the
        // request.
        ApiRequests.setOrder(this)
        return Result.success()
    }

    // Adds 1 for a vip membership, otherwise 2 for vvip/hvip (current or previous) to the given flags
    fun memberFlags(source: Int, info: MemberInfoBean?): Int {
        var flag = source
        // Example: source 4 with using "VIP" gives 5; the vip branch wins, so bit 2 is added only
        // when there is no vip match.
        if ("vip".equals(info?.member_info?.using, ignoreCase = true) || "vip".equals(
                info?.previous_info?.type,
                ignoreCase = true
            )
        ) {
            flag = flag or 1
        } else if ("vvip".equals(info?.member_info?.using, ignoreCase = true) || "vvip".equals(
                info?.previous_info?.type,
                ignoreCase = true
            )
            || "hvip".equals(info?.member_info?.using, ignoreCase = true) || "hvip".equals(
                info?.previous_info?.type,
                ignoreCase = true
            )
        ) {
            flag = flag or 2
        }
        return flag
    }

    fun shouldShowExpireDialog(expire: MemberExpireBean? = null, info: MemberInfoBean? = null): Pair<Boolean, Long> {
        var isExpire = false
        var isExpiredDay = 0L
        var expireDays = 0L
        var isExpiredDays = false

        // 关闭日期
        val closedTime = SPUtils.getInstance()
            .getString("${AppUtil.getCurrentUser()?.uid}_me_closedToday", null)?.toLongOrNull()
            ?: (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
        // A missing record defaults to one day ago, so the check passes; whole epoch days are
        // compared, so a close earlier the same day gives 0 and blocks the dialog.
        val isClosedToday =
            (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) - TimeUnit.MILLISECONDS.toDays(closedTime)) > 0

        val isVipMember1s = AppUtil.isVipMember(info?.member_info?.using)
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE)
        // 当前时间
        val currentTime = info?.ts?.let { ts -> ts * 1000 } ?: System.currentTimeMillis()

        // currentTime comes from the server ts in seconds, or from the device clock when ts is
        // absent.
        try {
            expireDays = -1
            // 会员到期切换
            val items = info?.member_info?.items
            if (items != null) {
                for (item in items) {
                    val expiredDate = format.parse(item?.expired_at ?: "")
                    val expiredTime =
                        TimeUnit.MILLISECONDS.toDays(expiredDate!!.time - currentTime + 24 * 60 * 60 * 1000)
                    expireDays = expiredTime
                    if (expiredTime >= 0) {
                        // Flags the item when it expires within daySize days; a null expire or an
                        // unparseable date throws and keeps the values reached so far.
                        if (currentTime + (expire!!.daySize * 24 * 60 * 60 * 1000L) > expiredDate.time) {
                            isExpire = true
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("Work_MemberExpire", "parse")
        }
        try {
            // Whole days since the previous membership expired, never below 0; a null previous
            // expired_at throws and sets -1.
            isExpiredDay = 0L.coerceAtLeast(
                TimeUnit.MILLISECONDS.toDays(
                    currentTime - (format.parse(info?.previous_info?.expired_at!!)?.time
                        ?: System.currentTimeMillis())
                )
            )

            isExpiredDays = expire?.dayStep?.map { it.toInt() }?.any { it.toLong() == isExpiredDay } == true
                    || isExpiredDay == expire?.daySize?.toLong()
        } catch (e: Exception) {
            isExpiredDay = -1
            Log.e("Work_MemberExpire", "parse_expired")
        }
        // Type 4 warns a current vip member before expiry, and type 8 warns on the configured days
        // after expiry; both also need the not-closed-today check.
        val flag =
            isClosedToday && ((expire?.expireType == 4 && isVipMember1s && isExpire) || ((expire?.expireType == 8) && isExpiredDays))

        Log.i(
            "Work_MemberExpire",
            "result=${flag}. f1=${isClosedToday}, f2=${isVipMember1s}, f21=${isExpire}, f3=${isExpiredDays}。expireType=${expire?.expireType}, expireDays=${expireDays}, expiredDays=${isExpiredDay}"
        )
        // The second value is days left in the before-expiry case, otherwise days since expiry.
        return Pair(flag, if (isVipMember1s && isExpire) expireDays else isExpiredDay)
    }

    fun onMemberInfoLoaded(responseItem: ResponseItem<MemberInfoBean>?) = handleMemberInfo(responseItem)

    fun handleMemberInfo(responseItem: ResponseItem<MemberInfoBean>?) {
        val aty = ActivityUtils.getTopActivity()
        val info = responseItem?.data
        var v = Pair(false, 0L)
        val memberExpires = AppUtil.getCachedMemberExpire()
        if (memberExpires != null) {
            for (memberExpire in memberExpires) {
                v = shouldShowExpireDialog(memberExpire, info)
                if (v.first) {
                    // The popup gets flags from this config's expireType, the day count, the close
                    // callback and a dismiss listener that posts event 3 with the dismiss type;
                    // later configs are skipped.
                    MemberExpirePopup(aty, memberFlags(memberExpire?.expireType ?: 0, info)).also { popup ->
                        popup.mLastDays = v.second
                        popup.mCallback = {
                            markClosedToday(it)
                        }
                        popup.popupListener = object : SimpleCallback() {
                            override fun onDismiss(basePopupView: BasePopupView?) {
                                EventBus.getDefault().post(
                                    MainActDialogEvent(
                                        3,
                                        (basePopupView as? MemberExpirePopup)?.mDismissType ?: 0
                                    )
                                )
                            }
                        }
                    }
                    break
                }
            }
        }
        // v holds the last result checked, so event 3 without a dismiss type is posted when no
        // config qualified or none is cached.
        if (!v.first) EventBus.getDefault().post(MainActDialogEvent(3))
    }
}
