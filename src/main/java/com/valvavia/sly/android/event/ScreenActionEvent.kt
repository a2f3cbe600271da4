/*
 * Message event carrying an action string and an optional activity class.
 */
package com.valvavia.sly.android.event

open class ScreenActionEvent(var activityClass: Class<*>? = null, var action: String) : MessageEvent() {
}
