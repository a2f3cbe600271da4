/*
 * Handles the cancel tap on the real-name popup by either holding the user with a detain popup or
 * resuming payment. If the stored real-name task detail parses with status 0, a
 * RealNameDetainPopup is shown, and its clicks go to a DetainClickListener with the same type.
 * Otherwise, type 1 starts payment from the cached "pay_params" and removes them.
 */
package com.valvavia.sly.android.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RealNameTaskDetailBean
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ClickListener

class RealNameClickListener(
    private val activity: Activity,
    private val type: Int
) : ClickListener {
    override fun onClick(v: View?) {
        if (v?.id == R.id.cancel_tv) {
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getRealNameTaskDetail())) {
                val detailBean = GsonUtils.fromJson(
                    SharedPreferenceUtil.getRealNameTaskDetail(),
                    RealNameTaskDetailBean::class.java
                )
                if (detailBean != null && detailBean.status == 0) {
                    val popup = RealNameDetainPopup(activity)
                    popup.setOnMyClickListener(DetainClickListener(type, activity))
                    popup.showPopup()
                    // Returning here leaves "pay_params" in the cache, so the DetainClickListener
                    // can still pay with them later.
                    return
                }
            }

            if (type == 1) {
                NativePayHelper.instance
                    .startPay(activity, CacheMemoryStaticUtils.get<String>("pay_params"))
                CacheMemoryStaticUtils.remove("pay_params")
            }
        }
    }
}
