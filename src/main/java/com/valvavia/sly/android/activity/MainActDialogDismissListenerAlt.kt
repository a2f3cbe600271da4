/*
 * Behaves like MainActDialogDismissListener: each dismissal posts MainActDialogEvent(4) on the
 * default EventBus, and the other SimpleCallback hooks keep their defaults.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.event.MainActDialogEvent
import com.lxj.xpopup.interfaces.SimpleCallback
import org.greenrobot.eventbus.EventBus

class MainActDialogDismissListenerAlt : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView?) {
        EventBus.getDefault().post(MainActDialogEvent(4))
    }
}
