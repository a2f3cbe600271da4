package com.valvavia.sly.android.sdk.bean

import java.io.Serializable

/**
 * A custom key layout to apply or edit. Without configId the layout is applied as it is; config is
 * the layout text once looked up.
 */
class CustomKeyBean(
    var isMaster: Boolean = false,
    var mode: Int = 0,
    var configId: Long? = null,
    var config: String? = null,
    var version: Int? = null
) : Serializable
