/*
 * Open MessageEvent subtype whose only field is a nullable eventClass.
 */
package com.valvavia.sly.android.event

open class PayQueryEvent(var eventClass: Class<*>? = null) : MessageEvent()
