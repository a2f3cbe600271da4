package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.lxj.xpopup.core.CenterPopupView
import com.synenix.cloudgame.R
import listeners.ClickListener

/**
 * Asks for the message that goes with a card given to a phone number. btn_send and iv_close go to
 * [listener]; [sendMessage] is what the user typed.
 */
class ShareCardPopup(context: Context, private val listener: ClickListener?) : CenterPopupView(context), View.OnClickListener {

    private var messageEdit: EditText? = null

    val sendMessage: String?
        get() = messageEdit?.text?.toString()

    override fun getImplLayoutId(): Int = com.valvavia.sly.android.R.layout.popup_share_card

    override fun onCreate() {
        super.onCreate()
        messageEdit = findViewById(com.valvavia.sly.android.R.id.et_message)
        findViewById<View>(R.id.btn_send)?.setOnClickListener(this)
        findViewById<View>(R.id.iv_close)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        listener?.onClick(v)
    }

    /** The message has been handed on: hide the keyboard and close. */
    fun onSendClicked() {
        messageEdit?.let { KeyboardUtils.hideSoftInput(it) }
        dismiss()
    }
}
