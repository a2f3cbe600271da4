package com.valvavia.sly.android.activity

import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.event.MainActDialogEvent
import events.EventDispatcher
import popup.PopupListener

class MainDialogDismissListener : PopupListener() {
    /**
     * Posts the same event as MainDialogCloseListener on every dismiss.
     */
    override fun onDismiss(popupView: BasePopupView?) {
        EventDispatcher.getDefault()
            .post(MainActDialogEvent(4))
    }
}
