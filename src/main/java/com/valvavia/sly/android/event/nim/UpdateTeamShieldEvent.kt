/*
 * Open MessageEvent subtype; its sole payload is an optional activity Class.
 */
package com.valvavia.sly.android.event.nim

import com.valvavia.sly.android.event.MessageEvent

open class UpdateTeamShieldEvent(var activityClass: Class<*>? = null) : MessageEvent()
