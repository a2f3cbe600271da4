/*
 * Shows the popup_youth_model layout with two buttons, item_open_ym and item_ok, both handled by
 * onClick. The listener from setOnMyClickListener receives the clicked view, then the popup
 * dismisses. Whatever closes the popup ends in onDismiss.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.event.MainActDialogEvent
import listeners.ClickListener
import org.greenrobot.eventbus.EventBus

class YouthModelPopup : CenterPopupView, View.OnClickListener {

    private var clickListener: ClickListener? = null

    constructor(context: Context) : super(context){

    }

    fun setOnMyClickListener(listener:ClickListener){
        this.clickListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_youth_model
    }

    override fun getMaxWidth(): Int {
        return  context.resources.getDimensionPixelSize(R.dimen.sign_in_popup_width)
    }

    /**
     * The listener is optional; with none set, either button only dismisses.
     */
    override fun onClick(v: View?) {
        clickListener?.also { it.onClick(v) }
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.item_open_ym).setOnClickListener(this)
        findViewById<TextView>(R.id.item_ok).setOnClickListener(this)
    }

    /**
     * Every dismissal, from either button or any other path, sends MainActDialogEvent(2) through
     * EventBus.getDefault().post before the base onDismiss runs.
     */
    override fun onDismiss() {
        EventBus.getDefault().post(MainActDialogEvent(2))
        super.onDismiss()
    }


}
