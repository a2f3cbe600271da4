package com.valvavia.sly.android.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * 已关注用户的操作弹框: special_follows sets or clears 特别关注 (by [special], the current state),
 * cancel_follows unfollows. Each click goes to the click listener, then the popup closes.
 */
class FollowsPopupView(context: Context) : BottomPopupView(context) {

    /** Whether the user is already specially followed. */
    val special: Boolean
        get() = isSpecial

    private var isSpecial = false

    private var mClickFastListener: ClickListener? = null

    fun setSpecial(special: Boolean) {
        isSpecial = special
        findViewById<TextView>(R.id.special_follows)?.text = specialText()
    }

    fun setMClickFastListener(listener: ClickListener?) {
        mClickFastListener = listener
    }

    private fun specialText() = if (special) "取消特别关注" else "设为特别关注"

    override fun getImplLayoutId(): Int = R.layout.popup_follows_view

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.special_follows)?.apply {
            text = specialText()
            setOnClickListener {
                mClickFastListener?.onClick(it)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.cancel_follows)?.setOnClickListener {
            mClickFastListener?.onClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.cancel_tv)?.setOnClickListener { dismiss() }
    }
}
