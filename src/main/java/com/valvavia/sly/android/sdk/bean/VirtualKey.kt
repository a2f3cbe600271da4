package com.valvavia.sly.android.sdk.bean

/** One virtual key: type 200 and up are mouse keys, 500 and up special keys; others keyboard keys. */
class VirtualKey {
    var type: Int = 0
    var labelOne: String? = null
    var primaryCode: Int = 0
}
