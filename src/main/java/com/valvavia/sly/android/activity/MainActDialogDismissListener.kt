package com.valvavia.sly.android.activity

import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.event.MainActDialogEvent
import popup.PopupListener
import qx.c_2

class MainActDialogDismissListener : PopupListener() {
    override fun onDismiss(popupView: BasePopupView?) {
        // Every dismissal posts MainActDialogEvent(4) through c_2.f().
        c_2.f().q(MainActDialogEvent(4))
    }
}
