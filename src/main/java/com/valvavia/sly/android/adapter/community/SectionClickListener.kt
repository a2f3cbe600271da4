/*
 * On click, opens a section's target in the top activity and then records a Community click event
 * carrying the same target value.
 */
package com.valvavia.sly.android.adapter.community

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import listeners.ViewClickListener

class SectionClickListener(
    private val bean: SectionImageBean.SectionBean,
    private val platform: String
) : ViewClickListener() {
    override fun onClick(v: View?) {
        val topActivity = ActivityUtils.getTopActivity() ?: return
        AppUtil.openTarget(
            topActivity,
            bean.target_type?.toInt() ?: 0,
            platform,
            bean.target_value
        )
        // Runs only after openTarget returns, so an exception there skips this event; the second
        // argument is always null.
        ValvaviaDataHelper.onClickEvent(
            topActivity,
            null,
            "Community",
            "乐乐",
            bean.target_value
        )
    }
}
