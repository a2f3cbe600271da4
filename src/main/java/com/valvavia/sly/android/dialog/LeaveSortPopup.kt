/*
 * Shows a centered confirmation dialog whose message and two buttons each take their text from the
 * constructor and are hidden when that text is null or empty. Both buttons send the clicked view
 * to the registered listener and then dismiss, so callers tell them apart by the view's id. The
 * class is open, so subclasses can reuse this layout and behaviour.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.synenix.cloudgame.R
import com.lxj.xpopup.core.CenterPopupView

import listeners.ClickListener

open class LeaveSortPopup(
    context: Context,
    private val message: String?,
    private val cancelText: String?,
    private val okText: String?
) : CenterPopupView(context), View.OnClickListener {

    private var clickListener: ClickListener? = null

    /**
     * Without a listener, a click only closes the dialog.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        val messageTv = findViewById<TextView>(R.id.message_tv)
        val cancelBtn = findViewById<Button>(R.id.btn_cancel)
        val okBtn = findViewById<Button>(R.id.btn_ok)
        // TextUtils.isEmpty treats null and an empty string alike, so passing null hides the view
        // entirely.
        if (TextUtils.isEmpty(message)) {
            messageTv.visibility = View.GONE
        } else {
            messageTv.visibility = View.VISIBLE
            messageTv.text = message
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelBtn.visibility = View.GONE
        } else {
            cancelBtn.visibility = View.VISIBLE
            cancelBtn.text = cancelText
        }
        // With both button texts empty, no button is visible.
        if (TextUtils.isEmpty(okText)) {
            okBtn.visibility = View.GONE
        } else {
            okBtn.visibility = View.VISIBLE
            okBtn.text = okText
        }
        findViewById<Button>(com.valvavia.sly.android.R.id.btn_cancel).setOnClickListener(this)
        findViewById<Button>(com.valvavia.sly.android.R.id.btn_ok).setOnClickListener(this)


    }

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.dialog_leave_sort
    }

    /**
     * Width is capped by a fixed dimension resource.
     */
    override fun getMaxWidth(): Int {
        return  resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.leave_sort_popup_width)
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this@LeaveSortPopup.clickListener = onClickListener
    }

}
