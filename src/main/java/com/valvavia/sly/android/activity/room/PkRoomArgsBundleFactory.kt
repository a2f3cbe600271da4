/*
 * Zero-argument function object; each call returns a new, empty Bundle.
 */
package com.valvavia.sly.android.activity.room

import android.os.Bundle
import kotlin.jvm.internal.Lambda

object PkRoomArgsBundleFactory : Lambda<Bundle>(0), Function0<Bundle> {
    override fun `invoke`(): Bundle {
       return Bundle()
    }
}
