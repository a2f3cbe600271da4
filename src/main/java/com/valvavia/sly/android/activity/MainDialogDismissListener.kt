/*
 * Posts MainActDialogEvent with code 4 on the default EventBus whenever the popup it is registered
 * on is dismissed, the same as MainDialogCloseListener.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.event.MainActDialogEvent
import org.greenrobot.eventbus.EventBus
import com.lxj.xpopup.interfaces.SimpleCallback

class MainDialogDismissListener : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView?) {
        EventBus.getDefault()
            .post(MainActDialogEvent(4))
    }
}
