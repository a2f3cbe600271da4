package com.valvavia.sly.android.event.nim

import com.valvavia.sly.android.event.MessageEvent

/** unreadCount is the number of unread messages the deleted contact had. */
open class RecentContactDeleteEvent(var activityClass: Class<*>? = null, var unreadCount: Int = 0) : MessageEvent()
