/*
 * Open MessageEvent subtype; its sole payload is an optional activity Class.
 */
package com.valvavia.sly.android.event

open class NoticeAYBPayFailEvent(var activityClass: Class<*>? = null) : MessageEvent()
