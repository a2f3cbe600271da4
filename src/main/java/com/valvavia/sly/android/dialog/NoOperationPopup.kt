/*
 * A centred prompt shown after the player has been idle; its text depends on isRoomOwner. Each of
 * its two buttons dismisses first and then calls one method of OnContinueListener.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R

/**
 * Asks an idle player whether to go on playing; [isRoomOwner] picks the room wording. Continue and
 * quit go to the listener.
 */
class NoOperationPopup(context: Context, private val isRoomOwner: Boolean) : CenterPopupView(context) {

    /**
     * onDismiss means the player chose to quit. Closing the popup by any other means does not call
     * it.
     */
    interface OnContinueListener {
        fun onContinue()
        fun onDismiss()
    }

    private var listener: OnContinueListener? = null

    fun setOnContinueListener(listener: OnContinueListener?) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_no_operation

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_content)?.text =
            if (isRoomOwner) "长时间未操作，房间游戏已暂停，是否继续？" else "长时间未操作，游戏已暂停，是否继续？"
        findViewById<View>(R.id.btn_ok)?.setOnClickListener {
            // The popup is already closing when the listener runs, so the listener can open
            // another screen without this one in the way.
            dismiss()
            listener?.onContinue()
        }
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
            listener?.onDismiss()
        }
    }
}
