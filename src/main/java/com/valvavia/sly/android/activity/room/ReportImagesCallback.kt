/*
 * Receives the chosen report images and starts verification on the activity, passing a
 * ReportUploadCallback that carries those images.
 */
package com.valvavia.sly.android.activity.room

import com.valvavia.sly.android.dialog.ReportBottomPopup
import java.io.File

class ReportImagesCallback(
        private val activity: BaseRoomActivity,
        private val popup: ReportBottomPopup
) : (List<File>?) -> Unit {
    override fun invoke(images: List<File>?) {
        activity.verifyGeetest(ReportUploadCallback(activity, popup, images))
    }
}
