package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * Center popup with a title, a message and two text buttons (cancel_tv, ok_tv); a view whose text
 * is null or empty is hidden. Either button tells the listener which view was clicked, then closes.
 */
open class CommonPopup(
    context: Context,
    val title: String?,
    val message: CharSequence?,
    val cancelText: String?,
    val okText: String?
) : CenterPopupView(context), View.OnClickListener {

    private var clickListener: ClickListener? = null

    fun setOnMyClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_common

    override fun onCreate() {
        super.onCreate()
        show(findViewById<TextView>(R.id.title_tv), title)
        show(findViewById<TextView>(R.id.message_tv), message)
        show(findViewById<TextView>(R.id.cancel_tv), cancelText)
        show(findViewById<TextView>(R.id.ok_tv), okText)
        findViewById<View>(R.id.cancel_tv)?.setOnClickListener(this)
        findViewById<View>(R.id.ok_tv)?.setOnClickListener(this)
    }

    private fun show(view: TextView?, text: CharSequence?) {
        view?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        view?.text = text
    }

    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        dismiss()
    }
}
