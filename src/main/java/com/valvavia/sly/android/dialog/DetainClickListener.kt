/*
 * Handles taps on a detain popup: when the cancel button is tapped and type is 1, it starts
 * payment with the params cached under the "pay_params" memory-cache key, then removes that key.
 */
package com.valvavia.sly.android.dialog

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.synenix.cloudgame.R
import com.valvavia.sly.android.common.NativePayHelper
import listeners.ClickListener

class DetainClickListener(
    private val type: Int,
    private val activity: Activity
) : ClickListener {
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_cancel) {

            if (type == 1) {
                NativePayHelper.instance
                    .startPay(activity, CacheMemoryStaticUtils.get<String>("pay_params"))
                CacheMemoryStaticUtils.remove("pay_params")
            }

        }
    }
}
