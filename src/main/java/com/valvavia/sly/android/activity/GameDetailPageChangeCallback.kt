package com.valvavia.sly.android.activity

import android.text.TextUtils
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.a_2
import com.valvavia.sly.android.util.ValvaviaDataHelper

class GameDetailPageChangeCallback : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        LogUtils.l("OnTabSelectedListener -> onPageScrolled position: $position positionOffset: $positionOffset positionOffsetPixels: $positionOffsetPixels")
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        LogUtils.l("OnTabSelectedListener -> onPageSelected $position")
        // Page 1 and any page past 2 map to an empty name, so no click event is sent for them.
        val eventName = when(position) {
            0 -> "房间"
            1 -> ""
            2 -> "评测"
            else -> ""
        }
        if (!TextUtils.isEmpty(eventName)) {
            ValvaviaDataHelper.onClickEvent(a_2.O(), null, "游戏详情页", eventName, "")
        }
        super.onPageSelected(position)
    }

}
