package com.valvavia.sly.android.activity.room

import android.os.Bundle
import kotlin.jvm.internal.Lambda
import lq.a_2

/**
 * A single shared instance whose every call returns a new empty Bundle.
 */
object PkRoomMArgsLambda : Lambda<Bundle>(0), a_2 {
    override fun `invoke`(): Bundle {
       return Bundle()
    }
}
