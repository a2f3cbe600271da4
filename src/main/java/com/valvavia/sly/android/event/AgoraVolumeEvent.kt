/*
 * Message event carrying one Agora audio volume reading and an optional activity class.
 */
package com.valvavia.sly.android.event

import io.agora.rtc.IRtcEngineEventHandler

open class AgoraVolumeEvent(var activityClass: Class<*>? = null, var audioVolumeInfo: IRtcEngineEventHandler.AudioVolumeInfo) : MessageEvent() {
}
