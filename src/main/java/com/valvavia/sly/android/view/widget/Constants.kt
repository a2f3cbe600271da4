/*
 * Holds one shared integer constant as a compile-time value.
 */
package com.valvavia.sly.android.view.widget

object Constants {
    const val VALUE = 111
}
