/*
 * Full-screen popup with three clickable areas: root_ll, key_mouse_ll and game_pad_ll. Any click
 * goes to the ClickListener with the clicked view, and then the popup closes. The ShowListener
 * fires once the popup has been shown. showPopup disables animation, back press and outside-touch
 * dismissal, so only one of these clicks closes the popup.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * 选择键鼠模式弹窗
 */
class SelectKeyModePopup(context: Context) : FullScreenPopupView(context),
    View.OnClickListener {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_select_key_mode
    }

    private var onShowListener: ShowListener? = null
    private var onClickListener: ClickListener? = null

    interface ShowListener {
        fun onShow()
    }
    /**
     * Runs the base show handling first, then notifies the listener.
     */
    override fun onShow() {
        super.onShow()
        onShowListener?.onShow()
    }


    /**
     * A tap on the root_ll background also lands here. The listener should therefore check v's id
     * to tell the choices apart.
     */
    override fun onClick(v: View?) {
        onClickListener?.onClick(v)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<LinearLayout>(R.id.root_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.key_mouse_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.game_pad_ll).setOnClickListener(this)
    }

    /**
     * 将当前弹出页面作为 modal 弹出的方法
     */
    fun showPopup() {
        XPopup.Builder(context)
            .isViewMode(true)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this@SelectKeyModePopup)
            .show()
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.onClickListener = onClickListener
    }

    fun setOnShowListener(onShowListener: ShowListener) {
        this.onShowListener = onShowListener
    }
}
