package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.synenix.cloudgame.R
import listeners.ClickListener

/**
 * Center popup that edits one text: the title, an input holding [content], an optional tip and
 * cancel / ok buttons. [singleLine] keeps the input to one short line (names), otherwise it takes
 * several lines. The listener hears each button; ok closes the popup only while [shouldDismiss].
 */
open class CommonInputPopup(
    context: Context,
    val title: String?,
    val content: String?,
    val singleLine: Boolean = false,
    val tips: String? = null
) : CenterPopupView(context), View.OnClickListener {

    private var clickListener: ClickListener? = null

    /** Set by the listener when ok is pressed: false keeps the popup open to correct the text. */
    @set:JvmName("shouldDismissValue")
    var shouldDismiss: Boolean = true

    fun setShouldDismiss(dismiss: Boolean) {
        shouldDismiss = dismiss
    }

    /** The text in the input now; null before the popup is shown. */
    val messagetext: String?
        @JvmName("messagetextValue") get() = findViewById<EditText?>(R.id.et_content)?.text?.toString()

    fun getMessagetext(): String? = messagetext

    fun setOnMyClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    override fun getImplLayoutId(): Int = com.valvavia.sly.android.R.layout.dialog_common_input

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title_tv)?.text = title
        findViewById<EditText>(R.id.et_content)?.let { input ->
            input.isSingleLine = singleLine
            if (singleLine) {
                input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
            }
            input.setText(content)
            input.setSelection(input.text.length)
        }
        findViewById<TextView>(R.id.tips_tv)?.let { tipsTv ->
            tipsTv.visibility = if (TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE
            tipsTv.text = tips
        }
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener(this)
        findViewById<View>(R.id.btn_ok)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        shouldDismiss = true
        clickListener?.onClick(v)
        if (v?.id != R.id.btn_ok || shouldDismiss) {
            dismiss()
        }
    }
}
