package com.valvavia.sly.android.event

/** A draftID of 0 or less matches any draft. */
open class DraftDeleteEvent(var activityClass: Class<*>? = null, var draftID: Long = 0L) : MessageEvent()
