/*
 * Handles the mode chooser opened by AddKeyClickListener. The key-mouse row starts custom key
 * editing in mode 1 and the gamepad row in mode 2, each passing an owner flag computed the same
 * way from room info.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import listeners.ViewClickListener

class KeyModeSelectClickListener(private val listener: listeners.FloatSetCallback, private val activity: BaseStartGameActivity) : ViewClickListener() {
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.key_mouse_ll -> {
                // The owner flag is true only for identity 3 with a type above 1.
                val isFullOwner = activity.getRoomOnlineInfo()?.identity == 3 && (activity.getRoomOnlineInfo()?.type ?: 1) > 1
                listener.onCustomKey(CustomKeyBean(isFullOwner, 1))
            }
            R.id.game_pad_ll -> {
                val isFullOwner = activity.getRoomOnlineInfo()?.identity == 3 && (activity.getRoomOnlineInfo()?.type ?: 1) > 1
                listener.onCustomKey(CustomKeyBean(isFullOwner, 2))
            }
        }
    }
}
