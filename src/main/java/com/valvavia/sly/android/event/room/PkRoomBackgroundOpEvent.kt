/*
 * Carries a single integer opType, 0 unless the poster sets it.
 */
package com.valvavia.sly.android.event.room

import com.valvavia.sly.android.event.MessageEvent

open class PkRoomBackgroundOpEvent(var opType: Int = 0) : MessageEvent()
