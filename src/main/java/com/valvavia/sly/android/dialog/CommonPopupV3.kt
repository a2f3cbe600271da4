/*
 * Shows a centered popup with a title, a message, a second content text, cancel and ok buttons and
 * an optional close icon, hiding each text part whose value is null or empty. XPopup inflates
 * dialog_common_v3 and calls onCreate, which fills the views and routes all three clickable views
 * to onClick. onClick passes the clicked view to the listener and always dismisses, with no option
 * to keep the popup open.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.CenterPopupView
import listeners.ClickListener

class CommonPopupV3(
    context: Context,
    val title: String?,
    val message: String?,
    val content: String?,
    val cancelText: String?,
    val okText: String?,
    private val showImgClose: Boolean = false
) :
    CenterPopupView(context), View.OnClickListener {

    override fun getMaxWidth(): Int {
        val w = resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.leave_sort_popup_width)
        return w
    }

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.dialog_common_v3
    }

    override fun onCreate() {
        super.onCreate()
        val titleTv = findViewById<TextView>(R.id.title_tv)
        val messageTv = findViewById<TextView>(R.id.message_tv)
        // This id comes from the app's own R, while the others come from com.synenix.cloudgame.R. All
        // of them must exist in dialog_common_v3.
        val messageConTv = findViewById<TextView>(com.valvavia.sly.android.R.id.message_content)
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
            messageTv.visibility = GONE
        } else {
            messageTv.visibility = VISIBLE
            messageTv.text = message
        }
        // content is handled like message but in its own view, so either one can show without the
        // other.
        if (TextUtils.isEmpty(content)) {
            messageConTv.visibility = GONE
        } else {
            messageConTv.visibility = VISIBLE
            messageConTv.text = content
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
        // The close icon is hidden unless showImgClose is true, but it is still wired to onClick
        // below.
        if (showImgClose) {
            imgClose.visibility = View.VISIBLE
        } else {
            imgClose.visibility = View.GONE
        }

        btnCancel.setOnClickListener(this)
        btnOk.setOnClickListener(this)
        imgClose.setOnClickListener(this)
    }

    private var clickListener: ClickListener? = null
    /**
     * With no listener set, a click only dismisses the popup; the listener gets the view so it can
     * tell cancel, ok and close apart by id.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        dismiss()
    }

    /**
     * Unlike CommonPopupV2's setter this returns nothing, so it cannot be chained, and it takes a
     * non-null listener.
     */
    fun setOnMyClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }
}
