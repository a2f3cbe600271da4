package com.valvavia.sly.android.api

import io.agora.rtc.IRtcEngineEventHandler

/** Sent to the room page as JSON: the speakers' volumes and the total volume. */
class AudioVolumeIndication(
    val speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>,
    val totalVolume: Int
)
