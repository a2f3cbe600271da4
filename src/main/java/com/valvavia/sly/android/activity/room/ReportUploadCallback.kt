/*
 * Submits a room report once verification returns a GeetestBean. It sends the session id, the
 * popup's report type and content, and the image files, together with the bean's challenge,
 * validate, seccode and status fields.
 */
package com.valvavia.sly.android.activity.room

import app.http.callback.ApiRequests
import com.valvavia.sly.android.bean.GeetestBean
import com.valvavia.sly.android.dialog.ReportBottomPopup
import java.io.File

class ReportUploadCallback(
        private val activity: BaseRoomActivity,
        private val popup: ReportBottomPopup,
        private val list: List<File>?
) : (GeetestBean) -> Unit {
    override fun invoke(geetestBean: GeetestBean) {
        ApiRequests.submitReport(
                activity,
                activity.getSessionId(),
                popup.reportType,
                1,
                popup.reportContent,
                list,
                "",
                geetestBean.geetestChallenge,
                geetestBean.geetestValidate,
                geetestBean.geetestSeccode,
                geetestBean.geetestStatus
        )
    }
}
