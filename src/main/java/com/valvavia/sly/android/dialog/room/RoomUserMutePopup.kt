/*
 * Lets a moderator pick how long to mute the user whose ID is item.first; item.second is shown in
 * the header. muteTimes maps six option views to durations in seconds. onCreate labels each
 * option, wires up selection and preselects the first one. Confirm stores "<id>,<seconds>" in the
 * clicked view's tag, passes the click on to mClickFastListener, and closes the popup.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.view.View
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.dialog.BaseCenterPopupView

/**
 * 房间禁言时长选择框
 *
 * @property hostActivity SlyActivity
 * @property item Pair<Long, String>
 */
class RoomUserMutePopup(
    val hostActivity: SlyActivity,
    val item: Pair<Long?, String?>
) : BaseCenterPopupView(hostActivity, false) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_room_user_mute
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    /**
     * Starts on the first option, matching the option that onCreate marks as selected.
     */
    private var selectedMuteTime: Int = R.id.room_mute_time_0

    /**
     * mapOf keeps insertion order, so the options are labelled and cleared from shortest (180 s)
     * to longest (10800 s).
     */
    private val muteTimes by lazy {
        mapOf(
            R.id.room_mute_time_0 to 180,
            R.id.room_mute_time_1 to 900,
            R.id.room_mute_time_2 to 1800,
            R.id.room_mute_time_3 to 3600,
            R.id.room_mute_time_4 to 7200,
            R.id.room_mute_time_5 to 10800
        )
    }

    /**
     * Clears the selected state on every option before marking the clicked one, so only one option
     * looks chosen.
     */
    private fun onMuteTimeSelected(entry: Map.Entry<Int, Int>, view: View) {
        muteTimes.keys.forEach { lid ->
            findViewById<TextView>(lid)?.apply {
                isSelected = false
            }
        }
        view.isSelected = true
        selectedMuteTime = entry.key
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        // For example, ID 42 with the 900 s option gives "42,900". A null ID becomes the text
        // "null", and a key missing from the map falls back to 180.
        val tag = "${item.first},${muteTimes[selectedMuteTime] ?: 180}"
        v.setTag(Int.MAX_VALUE, tag)
        mClickFastListener?.onClick(v)
        dismiss()
    }

    /**
     * Durations of an hour or more show whole hours only, so 5400 gives "1小时". Shorter ones show
     * minutes, so 900 gives "15分钟", and anything under 60 gives "0分钟".
     */
    private fun formatMuteDuration(sec: Int): String {
        var hours = 0
        var minutes = 0
        when {
            sec >= 3600 -> {
                hours = sec / 3600
                minutes = (sec % 3600) / 60
            }
            sec >= 60 -> {
                minutes = sec / 60
            }
        }
        return if (hours == 0) "$minutes" + "分钟" else "$hours" + "小时"
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.room_user_mute_name)?.let {
            it.text = "禁言 ${item.second}"
        }
        muteTimes.entries.forEach { entry ->
            findViewById<TextView>(entry.key)?.apply {
                text = formatMuteDuration(entry.value)
                setOnClickListener { v ->
                    onMuteTimeSelected(entry, v)
                }
                // Highlights the default option so it matches the initial selectedMuteTime.
                if (id == R.id.room_mute_time_0) {
                    isSelected = true
                }
            }
        }
        findViewById<TextView>(com.synenix.cloudgame.R.id.btn_cancel)?.setOnClickListener(::onCancelClick)
        findViewById<TextView>(R.id.room_user_mute_ok)?.setOnClickListener(::onConfirmClick)
    }

    fun showPopup() {
        val builder = XPopup.Builder(hostActivity)
        // Shows the popup with a 200 ms animation.
        builder.animationDuration(200).asCustom(this).show()
    }
}
