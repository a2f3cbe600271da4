/*
 * Submits a report on a single comment reply after Geetest verification. It works like the post
 * report but is keyed by the comment bean's id and passes true as an extra flag.
 */
package com.valvavia.sly.android.activity.community

import app.http.callback.ApiRequests
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import java.io.File

/**
 * Type: ReportReplySubmitListener.kt
 */
internal class ReportReplySubmitListener(
    private val activity: PostDetailActivity,
    private val dataBean: GameCommentReplyListBean.CommentBean
): (List<File>?) -> Unit {

    override fun invoke(files: List<File>?) {
        // The report popup is read when the callback runs, not at construction. If the popup is
        // null, the type and content are sent as null.
        activity.verifyGeetest { bean ->
            ApiRequests.reportReply(activity, dataBean.id,
                activity.getReportBottomPopup()?.reportTypeStr,
                activity.getReportBottomPopup()?.reportContent, files, true,
                bean.geetestChallenge, bean.geetestValidate, bean.geetestSeccode, bean.geetestStatus)
        }
    }
}
