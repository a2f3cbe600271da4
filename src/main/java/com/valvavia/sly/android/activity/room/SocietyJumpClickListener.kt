/*
 * On any click, whatever the view id, it puts the result's society number in the static memory
 * cache under room_society_no, then calls openSocietyPage. The cache write comes first, so the
 * entry already exists when that call runs. The click is then logged against the
 * room_host_society_see view.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.OtherSocietyResult
import com.valvavia.sly.android.util.ValvaviaDataHelper
import app.http.callback.ApiRequests
import listeners.ViewClickListener

class SocietyJumpClickListener(
        private val result: OtherSocietyResult,
        private val activity: BaseRoomActivity
) : ViewClickListener() {

    override fun onFastClick(view: View?) {
        CacheMemoryStaticUtils.put("room_society_no", result.societyNo)
        ApiRequests.openSocietyPage(activity)
        ValvaviaDataHelper.onClickEvent(activity, activity.findViewById<LinearLayout>(R.id.room_host_society_see), "接力房", "社团跳转", "")
    }
}
