/*
 * Starts a native payment from parameters cached in memory when the popup's button with the cancel
 * id is pressed and the pay type is 1.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.synenix.cloudgame.R
import com.valvavia.sly.android.common.NativePayHelper
import listeners.ClickListener

class PayConfirmClickListener(
    private val payType: Int,
    private val activity: WebViewActivity
) : ClickListener {
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_cancel && payType == 1) {
            NativePayHelper.instance.startPay(
                activity,
                CacheMemoryStaticUtils.get("pay_params") as String
            )
            // The entry is removed after use, so each cached set of parameters serves one payment
            // only.
            CacheMemoryStaticUtils.remove("pay_params")
        }
    }
}
