package com.valvavia.sly.android.dialog

import android.content.Context
import listeners.ClickListener

/**
 * The common centred confirm popup (title, message, cancel and ok); the listener hears which button
 * was pressed, then the popup closes.
 */
open class CommonPopupCenter(
    context: Context,
    title: String?,
    message: CharSequence?,
    cancelText: String?,
    okText: String?
) : CommonPopupV2(context, title, message, cancelText, okText) {

    fun setOnMyClickListener(listener: ClickListener?): CommonPopupCenter {
        setOnPopupClickListener(listener)
        return this
    }
}
