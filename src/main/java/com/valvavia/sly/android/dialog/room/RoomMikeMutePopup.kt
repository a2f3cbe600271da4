/*
 * Shows a centered popup for muting a user's mic. It displays the name from item.second and six
 * duration options built from mMuteTimes, and keeps exactly one option selected. Confirming writes
 * "<item.first>,<seconds>" into the clicked view's tag, forwards the click to mClickFastListener
 * and dismisses. Cancel only dismisses. showPopup displays the popup through XPopup with a 200 ms
 * animation.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.view.View
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.dialog.BaseCenterPopupView

class RoomMikeMutePopup(hostActivity: SlyActivity, item: Pair<Long, String?>) :
    BaseCenterPopupView(hostActivity, false) {

    val item: Pair<Long, String?> = item

    val hostActivity: SlyActivity = hostActivity
    /**
     * This default matches the option marked selected in onCreate, so confirming without tapping
     * any option mutes for 180 seconds.
     */
    private var selectedMuteTimeId = R.id.room_mute_time_0

    // Option view id -> mute duration in seconds
    private val mMuteTimes: Map<Int, Int> by lazy {
        mapOf(
            Pair(R.id.room_mute_time_0, 180),
            Pair(R.id.room_mute_time_1, 900),
            Pair(R.id.room_mute_time_2, 1800),
            Pair(R.id.room_mute_time_3, 3600),
            Pair(R.id.room_mute_time_4, 7200),
            Pair(R.id.room_mute_time_5, 10800)
        )
    }

    /**
     * Shows whole hours once seconds reach 3600 and drops any leftover minutes. For example, 900
     * gives 15 minutes, 5400 gives 1 hour, and anything under 60 gives 0 minutes.
     */
    fun formatMuteDuration(seconds: Int): String {
        var hour = 0
        val minute: Int
        if (seconds >= 3600) {
            hour = seconds / 3600
            minute = seconds % 3600 / 60
        } else if (seconds >= 60) {
            minute = seconds / 60
        } else {
            minute = 0
        }
        if (hour == 0) {
            return minute.toString() + "分钟"
        }
        return hour.toString() + "小时"

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_room_mike_mute
    }

    override fun getMaxWidth(): Int {
        return getResources()
            .getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    override fun onCreate() {
        super.onCreate()
        val view: TextView? = findViewById(R.id.room_mike_mute_name)

        if (view != null) {
            // Kotlin string concatenation turns a null name into the literal text null.
            view.setText("禁麦 " + item.second)
        }

        // Options whose view is missing from the layout are skipped, and they get no label or
        // listener.
        for (entry in mMuteTimes.entries) {
            val textView = findViewById<TextView>(entry.key) ?: continue
            textView.setText(formatMuteDuration(entry.value))
            textView.setOnClickListener { clicked: View ->
                for (id in mMuteTimes.keys) {
                    val option = findViewById<TextView>(id) ?: continue
                    option.setSelected(false)
                }
                clicked.setSelected(true)
                selectedMuteTimeId = entry.key
            }
            if (textView.getId() == R.id.room_mute_time_0) {
                textView.setSelected(true)
            }
        }

        val cancelView: TextView? = findViewById(com.synenix.cloudgame.R.id.btn_cancel)
        if (cancelView != null) {
            cancelView.setOnClickListener { dismiss() }
        }

        val confirmView: TextView? = findViewById(R.id.room_mike_mute_ok)
        if (confirmView != null) {
            confirmView.setOnClickListener { clicked: View ->
                // Tag carries "<user id>,<mute seconds>" for the click listener
                clicked.setTag(
                    Int.MAX_VALUE,
                    "${item.first},${mMuteTimes[selectedMuteTimeId] ?: 180}"
                )
                // The listener reads the tag set just above. If no listener is set, nothing is
                // sent, but the popup still closes.
                mClickFastListener?.onClick(clicked)
                dismiss()
            }
        }


    }

    fun showPopup() {
        XPopup.Builder(hostActivity).animationDuration(200).asCustom(this).show()
    }
}
