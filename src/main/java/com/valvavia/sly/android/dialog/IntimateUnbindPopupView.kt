/*
 * Bottom popup with unbind and cancel items whose clicks go to the onClick inherited from
 * BaseBottomPopupView; showUnbindDialog builds and shows this instance.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.widget.TextView

import com.valvavia.sly.android.R

import com.lxj.xpopup.interfaces.XPopupCallback

class IntimateUnbindPopupView(val hostActivity: Activity) : BaseBottomPopupView(hostActivity, true) {

    fun showUnbindDialog(callback: XPopupCallback? = null) {
        // The optional callback, if given, receives the popup's lifecycle events from XPopup.
        XPopup.Builder(hostActivity).setPopupCallback(callback).asCustom(this).show()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.unbind)?.setOnClickListener(this)
        findViewById<TextView>(com.synenix.cloudgame.R.id.cancel)?.setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_intimate_unbind
    }
}
