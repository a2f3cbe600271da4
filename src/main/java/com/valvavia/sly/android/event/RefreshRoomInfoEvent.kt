/*
 * Open MessageEvent subtype; its only field is a nullable activity Class.
 */
package com.valvavia.sly.android.event

open class RefreshRoomInfoEvent(var activityClass: Class<*>? = null) : MessageEvent()
