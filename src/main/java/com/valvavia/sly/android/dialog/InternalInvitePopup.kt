/*
 * Shows a centered dialog with a description text and two buttons. Either button forwards the
 * clicked view to the registered listener and then closes the dialog, so the listener tells the
 * buttons apart by the view it receives.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R

import listeners.ClickListener

class InternalInvitePopup(context: Context, private val desc: String?) : CenterPopupView(context), View.OnClickListener {

    private var clickListener: ClickListener? = null

    /**
     * With no listener set, a click only dismisses.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.upgradeDesc).text = desc

        findViewById<Button>(com.synenix.cloudgame.R.id.btn_cancel).setOnClickListener(this)
        findViewById<Button>(com.synenix.cloudgame.R.id.btn_ok).setOnClickListener(this)


    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_internal_invite
    }

    /**
     * Width is capped by the same dimension the leave-sort dialog uses.
     */
    override fun getMaxWidth(): Int {
        return  resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }


    override fun onDismiss() {
        super.onDismiss()
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this@InternalInvitePopup.clickListener = onClickListener
    }

}
