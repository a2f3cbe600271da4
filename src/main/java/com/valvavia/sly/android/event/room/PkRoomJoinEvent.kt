/*
 * Carries a single integer status, 0 unless the poster sets it.
 */
package com.valvavia.sly.android.event.room

import com.valvavia.sly.android.event.MessageEvent

open class PkRoomJoinEvent(var status: Int = 0) : MessageEvent()
