package com.valvavia.sly.android.bean

/** relayRemind 1 when followers are told the user went live. */
class LiveRemindStatus {
    var relayRemind: Int? = null
}
