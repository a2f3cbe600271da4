/*
 * Callback contract for result codes, toggle changes, list selections and messages, with
 * isCancelable defaulting to false.
 */
package com.valvavia.sly.android.view

interface FloatDialogListener {

    fun isCancelable(): Boolean = false

    fun onResult(result: Int)

    fun onToggle(checked: Boolean)

    fun onSelect(position: Int)

    fun showMessage(title: String, content: String)

}
