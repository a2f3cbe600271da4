/*
 * Receives the new soft keyboard height in pixels each time it changes.
 */
package com.valvavia.sly.android.util

interface KeyboardHeightListener {
    fun onKeyboardHeightChanged(height: Int)
}
