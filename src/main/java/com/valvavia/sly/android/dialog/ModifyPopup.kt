package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * The float-ball menu's repair choices: repair the picture (modify_fl), restart the game
 * (restart_fl) or reach customer service (cs_tv). A choice goes to the listener and closes the popup.
 */
class ModifyPopup(context: Context) : CenterPopupView(context), View.OnClickListener {
    private var clickListener: ClickListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_modify

    fun setOnMyClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.modify_fl).setOnClickListener(this)
        findViewById<View>(R.id.restart_fl).setOnClickListener(this)
        findViewById<View>(R.id.cs_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        dismiss()
    }
}
