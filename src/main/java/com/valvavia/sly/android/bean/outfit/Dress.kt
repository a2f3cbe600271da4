package com.valvavia.sly.android.bean.outfit

import java.io.Serializable

/** An outfit item a user wears (avatar frame, bubble, ...); type says which slot it fills. */
data class Dress(
    var id: Int = 0,
    var type: Int = 0,
    var url: String = ""
) : Serializable
