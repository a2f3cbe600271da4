/*
 * A reusable, subclassable centered dialog whose title, message, checkbox and ok button each
 * appear only when given non-empty text. Only the ok view gets a click handler, which passes the
 * view to the listener and then dismisses.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.CenterPopupView
import listeners.ClickListener

open class ArchivePopup(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val checkboxText: String?,
    private val okText: String?
) : CenterPopupView(context), View.OnClickListener {
    /**
     * Optional; without it, the ok button still dismisses the dialog.
     */
    private var clickListener : ClickListener ?= null

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.dialog_archive
    }

    override fun onClick(view: View?) {
        clickListener?.onClick(view)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        val titleTv = findViewById<TextView>(R.id.title_tv)
        val messageTv = findViewById<TextView>(R.id.message_tv)
        val okTv = findViewById<TextView>(com.valvavia.sly.android.R.id.ok_tv)
        val checkBox = findViewById<CheckBox>(com.valvavia.sly.android.R.id.check_box)
        // TextUtils.isEmpty treats null and "" alike, so passing null for any text hides that
        // view. For example, ArchivePopup(ctx, null, msg, null, "OK") shows only the message and
        // the button.
        if (TextUtils.isEmpty(title)) {
            titleTv.visibility = View.GONE
        } else {
            titleTv.visibility = View.VISIBLE
            titleTv.text = title
        }
        if (TextUtils.isEmpty(message)) {
            messageTv.visibility = View.GONE
        } else {
            messageTv.visibility = View.VISIBLE
            messageTv.text = message
        }
        if (TextUtils.isEmpty(checkboxText)) {
            checkBox.visibility = View.GONE
        } else {
            checkBox.visibility = View.VISIBLE
            checkBox.text = checkboxText
        }
        if (TextUtils.isEmpty(okText)) {
            okTv.visibility = View.GONE
        } else {
            okTv.visibility = View.VISIBLE
            okTv.text = okText
        }
        okTv.setOnClickListener(this)
    }

    fun setOnMyClickListener(listener: ClickListener) {
        this.clickListener = listener
    }
}
