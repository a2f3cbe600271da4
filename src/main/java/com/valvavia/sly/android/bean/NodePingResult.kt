package com.valvavia.sly.android.bean

/** A node's measured ping (ms); null when it did not answer. */
class NodePingResult {
    var ping: Long? = null
}
