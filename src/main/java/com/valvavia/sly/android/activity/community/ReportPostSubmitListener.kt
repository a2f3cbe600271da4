/*
 * Submits a report on the current post after Geetest verification. The report type and content
 * come from the activity's report popup, along with any attached files.
 */
package com.valvavia.sly.android.activity.community

import app.http.callback.ApiRequests
import java.io.File

/**
 * Type: ReportPostSubmitListener.kt
 * Description: 举报
 */
internal class ReportPostSubmitListener(
    private val activity: PostDetailActivity
): (List<File>?) -> Unit {

    override fun invoke(files: List<File>?) {
        // The request is made from inside the verification callback, and the four geetest values
        // are taken from the bean that callback receives.
        activity.verifyGeetest { bean ->
            ApiRequests.reportPost(activity, PostDetailActivity.getPostId(activity),
                activity.getReportBottomPopup()?.reportTypeStr,
                activity.getReportBottomPopup()?.reportContent, files,
                bean.geetestChallenge, bean.geetestValidate, bean.geetestSeccode, bean.geetestStatus)
        }
    }

}
