/*
 * Message event carrying a comment string and an optional activity class.
 */
package com.valvavia.sly.android.event

open class RefreshCommentDetailEvent(var activityClass: Class<*>? = null, var commentBean: String) : MessageEvent()
