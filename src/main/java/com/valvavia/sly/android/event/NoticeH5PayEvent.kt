/*
 * Open MessageEvent subtype; its only field is a nullable activity Class.
 */
package com.valvavia.sly.android.event

open class NoticeH5PayEvent(var activityClass: Class<*>? = null) : MessageEvent()
