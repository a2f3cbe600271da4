package com.valvavia.sly.android.event

/** A null tabIndex refreshes every tab of the room list popup. */
open class RefreshRoomListPopupEvent(var activityClass: Class<*>? = null, var tabIndex: Int? = null) : MessageEvent()
