package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.AttachPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * The small menu above a message row: copy (when [showCopy]) and delete (when [showDelete]). The
 * listener hears the pressed entry, then the menu closes.
 */
class MessageListActionPopup(
    context: Context,
    private val showCopy: Boolean,
    private val showDelete: Boolean = true
) : AttachPopupView(context), View.OnClickListener {

    private var clickListener: ClickListener? = null

    fun setOnMyClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_message_list_action

    override fun onCreate() {
        super.onCreate()
        val copy = findViewById<View>(R.id.tv_message_copy)!!
        val delete = findViewById<View>(R.id.tv_message_delete)!!
        copy.visibility = if (showCopy) View.VISIBLE else View.GONE
        delete.visibility = if (showDelete) View.VISIBLE else View.GONE
        copy.setOnClickListener(this)
        delete.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        dismiss()
    }
}
