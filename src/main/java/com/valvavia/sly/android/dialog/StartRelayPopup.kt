package com.valvavia.sly.android.dialog

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * 开启接力房弹框: the relay room name, prefilled with [roomName]. ok_tv goes to the click listener,
 * which checks [relayName] and closes the popup; cancel_tv closes it.
 */
class StartRelayPopup(
    context: Context,
    private val roomName: String?
) : CenterPopupView(context) {

    private var myClickListener: ClickListener? = null

    /** The name as typed now. */
    val relayName: String?
        get() = findViewById<EditText>(R.id.et_room_name)?.text?.toString()?.trim() ?: roomName

    fun setOnMyClickListener(listener: ClickListener) {
        myClickListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_start_relay

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<EditText>(R.id.et_room_name)?.setText(roomName)
        findViewById<TextView>(R.id.ok_tv)?.setOnClickListener { myClickListener?.onClick(it) }
        findViewById<TextView>(R.id.cancel_tv)?.setOnClickListener { dismiss() }
    }
}
