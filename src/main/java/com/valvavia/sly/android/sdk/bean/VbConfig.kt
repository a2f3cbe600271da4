/*
 * A virtual key layout as loaded: its id, mode, version and layout text.
 */
package com.valvavia.sly.android.sdk.bean

class VbConfig {
    var configId: Long = 0
    var mode: Int = 0
    var version: Int = 0
    var config: String? = null
}
