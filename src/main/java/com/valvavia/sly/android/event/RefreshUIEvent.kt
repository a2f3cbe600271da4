/*
 * Carries an optional activity Class and an integer type defaulting to 0.
 */
package com.valvavia.sly.android.event

open class RefreshUIEvent(var activityClass: Class<*>? = null, var type: Int = 0) : MessageEvent()
