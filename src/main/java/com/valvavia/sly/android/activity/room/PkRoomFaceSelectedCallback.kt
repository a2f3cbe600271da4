package com.valvavia.sly.android.activity.room

import kotlin.jvm.internal.Lambda

/**
 * Both arguments are cast to non-null String, so a null argument fails the cast.
 */
class PkRoomFaceSelectedCallback(private val activity: PkRoomActivity) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun `invoke`(p1: Any?, p2: Any?) {
        invoke(p1 as String, p2 as String)
    }

    fun invoke(faceName: String, faceUrl: String) {
        activity.updateFace(faceName, faceUrl)
    }
}
