/*
 * Carries an optional activity Class and a replyID that defaults to 0.
 */
package com.valvavia.sly.android.event

open class ReplyDeleteEvent(var activityClass: Class<*>? = null, var replyID: Long = 0L) : MessageEvent()
