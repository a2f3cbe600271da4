/*
 * Callback contract for enabled-state changes and messages, with isCancelable defaulting to false.
 */
package com.valvavia.sly.android.view

interface FloatPanelListener {

    fun isCancelable(): Boolean = false

    fun onEnabledChanged(enabled: Boolean)

    fun showMessage(title: String, content: String)

}
