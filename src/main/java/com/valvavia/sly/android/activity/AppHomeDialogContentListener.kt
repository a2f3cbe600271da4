/*
 * On tap, hands the section bean's jump target to AppUtil.handleJumpAction under the
 * "app_home_dialog" tag, then dismisses the centre popup.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class AppHomeDialogContentListener (private val activity: MainActivity, private val bean: SectionImageBean.SectionBean?): ViewClickListener() {
    override fun onViewClick(v: View?) {
        // A null bean or target_type gives jump type 0, and title and value are then passed as
        // null.
        AppUtil.handleJumpAction(
            activity,
            bean?.target_type?.toInt() ?: 0,
            bean?.title,
            bean?.target_value,
            "app_home_dialog"
        )
        activity.centerPopupView?.dismiss()
    }
}
