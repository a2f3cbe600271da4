package com.valvavia.sly.android.activity

import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.event.MainActDialogEvent
import events.EventDispatcher
import popup.PopupListener

/**
 * activity 相关弹窗监听
 */
 class MainDialogCloseListener : PopupListener() {
    /**
     * Posts the same event however the popup was closed.
     */
    override fun onDismiss(popupView: BasePopupView?) {
        EventDispatcher.getDefault().post(MainActDialogEvent(4))
    }
}
