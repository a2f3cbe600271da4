package com.valvavia.sly.android.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * Tells a minor why play or a room is limited: [message] and the server's [remark] under it. The
 * ok button closes it after the listener has seen the click; [type] is the caller's kind of limit.
 */
class MinorPopup(
    private val hostActivity: Activity,
    val type: Int,
    private val message: String?,
    private val remark: String?
) : BaseCenterPopupView(hostActivity) {

    private var clickListener: ClickListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_minor

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.minor_content_tv)?.text = message
        findViewById<TextView>(R.id.minor_remark_tv)?.text = remark
        findViewById<TextView>(R.id.minor_ok_tv)?.setOnClickListener(this)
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
