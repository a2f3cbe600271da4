/*
 * Receives the asynchronous user lookup started by RoomRelayListAdapter.checkSpecialUser, then
 * shows or hides the status badge and recolours the owner name once the result arrives.
 */
package com.valvavia.sly.android.adapter.room

import android.view.View
import android.widget.TextView

import com.valvavia.sly.android.R
import com.valvavia.sly.android.db.UserProfileEntity

import listeners.OnUserQueryListener

class StatusLoadCallback(val status: View?, val name: TextView?, val adapter: RoomRelayListAdapter) : OnUserQueryListener {
    /**
     * Captured at construction, right after checkSpecialUser tagged the views, so it holds that
     * owner's id.
     */
    private val boundTag = (name ?: status)?.tag

    override fun onResult(result: List<UserProfileEntity>) {
        // Skip the update if the row has since been bound to another user.
        if ((name ?: status)?.tag != boundTag) return
        val isSpecialUser = result.getOrNull(0)?.status == 1
        status?.visibility = if (isSpecialUser) View.VISIBLE else View.GONE
        name?.run {
            setTextColor(adapter.adapterContext.resources.getColor(if (isSpecialUser) R.color.special_user_color else R.color.font_color_hit_room))
        }
    }
}
