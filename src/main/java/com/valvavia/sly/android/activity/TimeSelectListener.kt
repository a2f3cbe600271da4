/*
 * Connects the end-time picker to CreateVoteActivity. A confirmed date is written into the
 * end-time field as yyyy-MM-dd HH:mm, and while the user scrolls, any date before minCalendar
 * makes the activity's open picker reset to defaultCalendar.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopupext.listener.TimePickerListener
import java.util.Calendar
import java.util.Date

class TimeSelectListener(private val activity: CreateVoteActivity, val minCalendar: Calendar, val defaultCalendar: Calendar) : TimePickerListener {

    override fun onTimeConfirm(date: Date?, view: View?) {
        LogUtils.i("onTimeConfirm, date1:${date}!!")
        val dateText = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm")
        LogUtils.i("onTimeConfirm, date2:${dateText}")
        activity.binding?.tvEndTime?.setText(dateText)
    }

    override fun onCancel() {
    }

    /**
     * The date is rounded to the minute by formatting and re-parsing it, while minCalendar keeps
     * now's seconds, so for example 14:00 picked at 14:00:20 already counts as earlier.
     */
    override fun onTimeChanged(date: Date?) {
        val dateText = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm")
        LogUtils.i("onTimeChanged, date2:${dateText}")
        val pickedCalendar = Calendar.getInstance()
        pickedCalendar.time = activity.parseDate(dateText)
        // A time earlier than the lower bound snaps the picker back to the default date
        if (pickedCalendar.compareTo(minCalendar) < 0) {
            activity.timePickerPopup?.setDefaultDate(defaultCalendar)
            activity.timePickerPopup?.setTime()
        }
    }
}
