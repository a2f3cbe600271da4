package com.valvavia.sly.android.sdk.bean

/** Settings kept across games: picture quality, decoder, screen scaling, key labels, microphone. */
class GlobalGameConfig {
    var quality: Int = 0
    var decodeType: Int = 0
    var screenScaleType: Int = 0
    var keyboardText: Boolean = true
    var gameMicrophone: Boolean = false
    var sidebarQuickEntry: Boolean = false
}
