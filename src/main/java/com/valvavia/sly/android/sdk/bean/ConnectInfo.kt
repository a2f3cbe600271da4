/*
 * Connection details of a cloud-game session, Serializable so they can be passed whole.
 */
package com.valvavia.sly.android.sdk.bean

import java.io.Serializable

class ConnectInfo : Serializable {
    var token: String? = null
    var serial: String? = null
    var viewType: String? = null
    var rts: Int = 0
    var supportGamePad: Boolean = false
}
