/*
 * Carries a single integer enable flag whose default value is 1.
 */
package com.valvavia.sly.android.event

open class YsGameFloatEvent(var enable: Int = 1) : MessageEvent()
