package com.valvavia.sly.android.dialog

import android.app.Activity
import android.widget.TextView
import com.valvavia.sly.android.R

/**
 * A bottom choice asked for by a page: a confirm and a cancel button with the page's texts; the
 * click goes to mClickFastListener, then the popup closes.
 */
class CustomChooseBottomPopupView(
    hostActivity: Activity,
    private val confirmText: String?,
    private val cancelText: String?
) : BaseBottomPopupView(hostActivity, true) {

    override fun getImplLayoutId(): Int = R.layout.popup_intimate_unbind

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.unbind)?.apply {
            text = confirmText ?: context.getString(android.R.string.ok)
            setOnClickListener(this@CustomChooseBottomPopupView)
        }
        findViewById<TextView>(com.synenix.cloudgame.R.id.cancel)?.apply {
            text = cancelText ?: context.getString(android.R.string.cancel)
            setOnClickListener(this@CustomChooseBottomPopupView)
        }
    }
}
