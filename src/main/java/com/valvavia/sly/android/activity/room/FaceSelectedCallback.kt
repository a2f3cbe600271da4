/*
 * Forwards each selected face's name and URL to the activity, which sends it as a face message.
 */
package com.valvavia.sly.android.activity.room

class FaceSelectedCallback(private val activity: BaseRoomActivity) : (String, String) -> Unit {
    override fun invoke(faceName: String, faceUrl: String) {
        activity.sendFaceMsg(faceName, faceUrl)
    }
}
