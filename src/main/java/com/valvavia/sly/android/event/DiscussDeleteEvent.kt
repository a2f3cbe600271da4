/*
 * Carries an optional activity Class and a commentID that defaults to 0.
 */
package com.valvavia.sly.android.event

open class DiscussDeleteEvent(var activityClass: Class<*>? = null, var commentID: Long = 0L) : MessageEvent()
