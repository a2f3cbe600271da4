/*
 * Popup callback that, on every dismiss, posts MainActDialogEvent with code 4 on the default
 * EventBus so subscribers can react.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.event.MainActDialogEvent
import org.greenrobot.eventbus.EventBus
import com.lxj.xpopup.interfaces.SimpleCallback

/**
 * activity 相关弹窗监听
 */
 class MainDialogCloseListener : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView?) {
        EventBus.getDefault().post(MainActDialogEvent(4))
    }
}
