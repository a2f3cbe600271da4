/*
 * Logs every ViewPager2 scroll and page selection for the game detail pager, and on each selection
 * reports a click event under "游戏详情页" against the current top activity.
 */
package com.valvavia.sly.android.activity

import android.text.TextUtils
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.util.ValvaviaDataHelper

class GameDetailPageChangeCallback : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        LogUtils.i("OnTabSelectedListener -> onPageScrolled position: $position positionOffset: $positionOffset positionOffsetPixels: $positionOffsetPixels")
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        LogUtils.i("OnTabSelectedListener -> onPageSelected $position")
        // Only positions 0 and 2 map to event names; position 1 and any other position give an
        // empty name, so the check below sends no event for them.
        val eventName = when(position) {
            0 -> "房间"
            1 -> ""
            2 -> "评测"
            else -> ""
        }
        if (!TextUtils.isEmpty(eventName)) {
            ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "游戏详情页", eventName, "")
        }
        super.onPageSelected(position)
    }

}
