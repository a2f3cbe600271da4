/*
 * Lets subscribers on the default EventBus react when a popup using this callback closes, by
 * sending the event with code 4.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.event.MainActDialogEvent
import com.lxj.xpopup.interfaces.SimpleCallback
import org.greenrobot.eventbus.EventBus

class MainActDialogDismissListener : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView?) {
        // Every dismissal posts MainActDialogEvent(4) through EventBus.getDefault().
        EventBus.getDefault().post(MainActDialogEvent(4))
    }
}
