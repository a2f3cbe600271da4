package com.valvavia.sly.android.event

/** type 1: the society was dissolved, 2: the user quit it. */
open class DissolveOrExitSocietyEvent(var activityClass: Class<*>? = null, var type: Int = 0) : MessageEvent()
