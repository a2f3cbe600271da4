/*
 * Open MessageEvent subtype; its sole payload is an optional activity Class.
 */
package com.valvavia.sly.android.event

open class ReplyAndCommentDeleteEvent(var activityClass: Class<*>? = null) : MessageEvent()
