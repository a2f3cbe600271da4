package com.valvavia.sly.android.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * Tells a minor that the payment or gift is not allowed (youth mode); [message] is the server's
 * text. The ok button (yp_ok_tv) closes it after the listener has seen the click.
 */
class YouthPayPopup(private val hostActivity: Activity, private val message: String?) :
    BaseCenterPopupView(hostActivity) {

    private var clickListener: ClickListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_youth_pay

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.yp_content_tv)?.text = message
        findViewById<TextView>(R.id.yp_ok_tv)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        super.onClick(v)
    }

    fun setOnMyClickListener(listener: ClickListener) {
        clickListener = listener
    }

    fun showPopup() {
        XPopup.Builder(hostActivity).asCustom(this).show()
    }
}
