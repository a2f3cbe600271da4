/*
 * Asks for a room password in a centered popup. The OK and cancel texts both forward to one
 * ClickListener, so the caller tells them apart by the view's id and reads roomPassword when OK is
 * chosen.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.analytics.android.sdk.util.Base64Coder
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 *   文件名称 ：CheckRoomPasswordPopup
 *   文件描述 ：验证房间密码
 */
class CheckRoomPasswordPopup(context: Context) : CenterPopupView(context), View.OnClickListener {
    private var clickListener: ClickListener? = null

    override fun onClick(view: View?) {
        clickListener?.onClick(view)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_check_room_password
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.ok_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        // Focuses the password field as soon as the popup is built, so typing goes straight into
        // it.
        findViewById<EditText>(R.id.room_password_et).requestFocus()
    }

    override fun onDismiss() {
        // Hides the soft keyboard before the base dismissal runs.
        KeyboardUtils.hideSoftInput(this)
        super.onDismiss()
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }

    /**
     * Built on each access from the field's current text, which is passed through
     * Base64Coder.encodeString; nothing is stored.
     */
    val roomPassword: String? get() {
        val editText = findViewById<EditText>(R.id.room_password_et)
        val text = editText?.text.toString()
        return Base64Coder.encodeString(text)
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Misses return null without being cached, so later calls retry the lookup.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
}
