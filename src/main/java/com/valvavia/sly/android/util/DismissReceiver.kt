package com.valvavia.sly.android.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.valvavia.sly.android.R

/**
 * Closes a popup when a screen broadcasts the dismiss action (see SlyActivity.closeDialog): only
 * senders holding the app's dismiss permission are heard.
 */
class DismissReceiver<T : Any>(
    private val target: T,
    private val context: Context,
    private val action: String = context.getString(R.string.st_permission_action_dismiss)
) : BroadcastReceiver() {

    private var registered = false

    /** A popup closed through its own dismissPopup. */
    interface DismissListener {
        fun dismissPopup()
    }

    /** A popup closed through dismiss. */
    interface DismissCallback {
        fun dismiss()
    }

    fun register() {
        if (registered) {
            return
        }
        context.applicationContext.registerReceiver(
            this,
            IntentFilter(action),
            context.getString(R.string.st_permission_msg),
            null
        )
        registered = true
    }

    fun unregister() {
        if (!registered) {
            return
        }
        registered = false
        try {
            context.applicationContext.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            // already gone
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != action) {
            return
        }
        when (target) {
            is DismissListener -> target.dismissPopup()
            is DismissCallback -> target.dismiss()
        }
    }
}
