// Stand-in for the cloud-game stream SDK's key-label helper: the text shown on a virtual key for its
// type (special keys from 500, mouse keys from 200) or its Android key code.
package com.valvavia.sly.android.sdk.util

import android.view.KeyEvent

object AppUtils {
    fun getTypeText(type: Int): String = "K$type"

    fun getMouseTextByType(type: Int): String = when (type) {
        200 -> "左键"
        201 -> "右键"
        202 -> "中键"
        else -> "鼠标$type"
    }

    fun getKeyboardText(primaryCode: Int): String =
        KeyEvent.keyCodeToString(primaryCode).removePrefix("KEYCODE_")
}
