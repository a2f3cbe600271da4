/*
 * Carries an optional eventClass and an integer payStatus that defaults to 0.
 */
package com.valvavia.sly.android.event

open class PayEvent(var eventClass: Class<*>? = null, var payStatus: Int = 0) : MessageEvent()
