/*
 * Two-argument callback that casts both values to String and passes them as face name and URL to
 * PkRoomActivity.updateFace.
 */
package com.valvavia.sly.android.activity.room

import kotlin.jvm.internal.Lambda

class PkRoomFaceSelectedCallback(private val activity: PkRoomActivity) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun `invoke`(faceName: Any?, faceUrl: Any?) {
        invoke(faceName as String, faceUrl as String)
    }

    fun invoke(faceName: String, faceUrl: String) {
        activity.updateFace(faceName, faceUrl)
    }
}
