/*
 * Serializable message pairing a code with an optional untyped payload.
 */
package com.valvavia.sly.android.eventbus

import java.io.Serializable

data class EventMessage(
    var code: String,
    var data: Any? = null,
) : Serializable
