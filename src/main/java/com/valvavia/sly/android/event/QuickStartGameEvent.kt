/*
 * Carries an optional activity Class and a gameId that defaults to 0.
 */
package com.valvavia.sly.android.event

open class QuickStartGameEvent(var activityClass: Class<*>? = null, var gameId: Long = 0L) : MessageEvent()
