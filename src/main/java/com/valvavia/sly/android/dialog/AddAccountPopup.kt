/*
 * Collects an account name and password in a centered popup. Each of the three buttons passes its
 * view to the listener and then dismisses. The caller picks the action by view id and reads
 * getAccountName and getAccountPassword from within that callback.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.CenterPopupView
import listeners.ClickListener

class AddAccountPopup(context: Context) : CenterPopupView(context), View.OnClickListener{
    private var clickListener : ClickListener ?= null

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.popup_add_account
    }


    override fun onClick(view: View?) {
        clickListener?.onClick(view)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close_img).setOnClickListener(this)
        findViewById<TextView>(com.valvavia.sly.android.R.id.cancel_tv).setOnClickListener(this)
        findViewById<TextView>(com.valvavia.sly.android.R.id.ok_tv).setOnClickListener(this)
    }

    /**
     * Reads the edit field on every call and returns an empty string when nothing was typed.
     */
    fun getAccountName() : String {
        return findViewById<EditText>(com.valvavia.sly.android.R.id.account_edit).text.toString()
    }
    fun getAccountPassword() : String {
        return findViewById<EditText>(com.valvavia.sly.android.R.id.password_edit).text.toString()
    }

    fun setOnMyClickListener(listener: ClickListener) {
        this.clickListener = listener
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.select_account_popup_width)
    }

    /**
     * The popup does not shift up for the soft keyboard and ignores back presses and outside
     * touches. That leaves the close, cancel and ok views as the only way out for the user.
     */
    fun showPopup() {
        val popup = XPopup.Builder(context)
            .moveUpToKeyboard(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this)
        popup.show()
    }
}
