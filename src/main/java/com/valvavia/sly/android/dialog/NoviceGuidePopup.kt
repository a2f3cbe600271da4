package com.valvavia.sly.android.dialog

import android.app.Activity
import androidx.annotation.LayoutRes
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.FullScreenPopupView
import listeners.DismissListener

/**
 * One page of a novice guide: the page layout over the whole screen; a tap anywhere closes it and
 * tells the guide, which shows the next page.
 */
class NoviceGuidePopup(
    activity: Activity,
    @LayoutRes private val layoutResId: Int,
    private val dismissListener: DismissListener?
) : FullScreenPopupView(activity) {

    override fun getImplLayoutId(): Int = layoutResId

    override fun onCreate() {
        super.onCreate()
        popupImplView.setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        dismissListener?.onDismiss()
    }

    fun showPopup() {
        XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(this).show()
    }
}
