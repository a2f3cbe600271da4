/*
 * On click, applies the popup's selected effect type through AgoraManagerV2, logs a click event
 * with the effect text, and shows a toast naming the effect.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.dialog.AudioEffectSettingPopup
import com.valvavia.sly.android.util.AgoraManagerV2
import com.valvavia.sly.android.util.ValvaviaDataHelper
import listeners.ClickListener

class AudioEffectClickListener(
        private val popup: AudioEffectSettingPopup,
        private val activity: BaseRoomActivity
) : ClickListener {
    override fun onClick(v: View?) {
        AgoraManagerV2.getInstance().setAudioEffect(popup.effectType)
        // The event is reported against whichever activity is on top, not necessarily the room
        // activity held here.
        ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "接力房", "变声器", "${popup.effectText}")
        activity.showToast("已使用 ${popup.effectText} 音效", 0)
    }
}
