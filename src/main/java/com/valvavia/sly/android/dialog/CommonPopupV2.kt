/*
 * Builds a centered popup from an optional title, message and two button labels, hiding each part
 * whose text is null or empty. Callers construct it, may attach a ClickListener, then call
 * showPopup, which hands the instance to XPopup. XPopup then uses getImplLayoutId, getMaxWidth and
 * onCreate to inflate and fill the layout. Cancel, ok and close all go to onClick, which forwards
 * the clicked view and dismisses unless autoDismiss is false.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.CenterPopupView
import listeners.ClickListener

open class CommonPopupV2(
    context: Context,
    val title: String?,
    val message: CharSequence?,
    val cancelText: String?,
    val okText: String?,
    private val useSpan: Boolean = false,
    private val showImgClose: Boolean = false,
    private val fromHtml: Boolean = false,
    private val autoDismiss: Boolean = true,
) :
    CenterPopupView(context), View.OnClickListener {

    fun getMessageTextView(): TextView {
        return findViewById(R.id.message_tv)
    }

    /** Shows the popup as [showPopup] does with no bundle. */
    fun fromHtml() = showPopup()

    fun showPopup(bundle: Bundle? = null) {
        // With a null bundle or absent keys, the status bar is light and both an outside touch and
        // back press dismiss the popup; putting true under disableTouchOutside or
        // disableOnBackPressed turns that dismissal off.
        XPopup.Builder(context)
            .isLightStatusBar(bundle?.getBoolean("needLightSB", true) ?: true)
            .dismissOnTouchOutside(!(bundle?.getBoolean("disableTouchOutside") == true))
            .dismissOnBackPressed(!(bundle?.getBoolean("disableOnBackPressed") == true))
            .asCustom(this)
            .show()
    }

    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        if (autoDismiss) dismiss()
    }

    override fun getMaxWidth(): Int {
        val w = resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.leave_sort_popup_width)
        return w
    }

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.dialog_common_v2
    }

    override fun onCreate() {
        super.onCreate()
        val titleTv = findViewById<TextView>(R.id.title_tv)
        val messageTv = findViewById<TextView>(R.id.message_tv)
        val btnCancel = findViewById<Button>(R.id.btn_cancel)
        val btnOk = findViewById<Button>(R.id.btn_ok)
        val imgClose = findViewById<ImageView>(R.id.close_img)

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
            // With fromHtml the message is turned into a String first, so any spans already on a
            // CharSequence message are lost.
            messageTv.text = if (fromHtml) Html.fromHtml(message.toString()) else message
        }

        if (TextUtils.isEmpty(cancelText)) {
            btnCancel.visibility = View.GONE
        } else {
            btnCancel.visibility = View.VISIBLE
            btnCancel.text = cancelText
        }

        if (TextUtils.isEmpty(okText)) {
            btnOk.visibility = View.GONE
        } else {
            btnOk.visibility = View.VISIBLE
            btnOk.text = okText
        }
        if (showImgClose) {
            imgClose.visibility = View.VISIBLE
        } else {
            imgClose.visibility = View.GONE
        }

        btnCancel.setOnClickListener(this)
        btnOk.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        // Runs after the message text is set, so an applySpan override works on the final text;
        // the base version only forces the message view visible, even when the message was empty.
        if (useSpan) {
            applySpan(messageTv)
        }
    }

    open fun applySpan(messageTv: TextView) {
        messageTv.visibility = View.VISIBLE
    }

    private var clickListener: ClickListener? = null

    /**
     * Returns this so the call can be chained before showPopup; the listener is read at click
     * time, so setting it later also works.
     */
    fun setOnPopupClickListener(clickListener: ClickListener?): CommonPopupV2 {
        this.clickListener = clickListener
        return this
    }

}
