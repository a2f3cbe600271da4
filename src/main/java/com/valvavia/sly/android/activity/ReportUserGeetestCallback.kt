/*
 * Runs after a Geetest check passes and submits a report. The type and content come from the
 * owner's horizontal report popup, and the files, the user id and all four Geetest fields are
 * passed along.
 */
package com.valvavia.sly.android.activity

import com.valvavia.sly.android.bean.GeetestBean
import app.http.callback.ApiRequests
import java.io.File

class ReportUserGeetestCallback(
    private val owner: BaseStartGameActivity,
    private val files: List<File>?,
    private val userId: String
) : Function1<GeetestBean, Unit> {

    override fun invoke(geetestBean: GeetestBean) {
        val roomId = owner.sessionId
        // Type and content become null if the horizontal report popup is no longer there. The
        // owner's sessionId is sent in the room-id position.
        val reportType = owner.getReportHorizontalPopup()?.getReportType()
        val reportContent = owner.getReportHorizontalPopup()?.getReportContent()
        ApiRequests.submitReport(
            owner,
            roomId,
            reportType,
            0,
            reportContent,
            files,
            userId,
            geetestBean.geetestChallenge,
            geetestBean.geetestValidate,
            geetestBean.geetestSeccode,
            geetestBean.geetestStatus
        )
    }
}
