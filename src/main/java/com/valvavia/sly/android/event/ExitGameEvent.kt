/*
 * MessageEvent subtype carrying only an optional activity Class, null by default.
 */
package com.valvavia.sly.android.event

open class ExitGameEvent(var activityClass: Class<*>? = null) : MessageEvent()
