package com.valvavia.sly.android.activity

import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.event.MainActDialogEvent
import popup.PopupListener
import qx.c_2

class MainActDialogDismissListenerAlt : PopupListener() {
    override fun onDismiss(popupView: BasePopupView?) {
        // Behaves the same as MainActDialogDismissListener: each dismissal posts
        // MainActDialogEvent(4).
        c_2.f().q(MainActDialogEvent(4))
    }
}
