/*
 * Carries an optional activity Class and stateEnabled, which defaults to true.
 */
package com.valvavia.sly.android.event

open class RefreshStartGameButtonEvent(var activityClass: Class<*>? = null, var stateEnabled: Boolean = true) : MessageEvent()
