/*
 * Called with a list of picture files, it runs the activity's Geetest check and then submits a
 * report on reportUserId with those files.
 */
package com.valvavia.sly.android.activity

import app.http.callback.ApiRequests
import com.valvavia.sly.android.bean.GeetestBean
import java.io.File

class ReportUserUploadCallback(
    private val activity: BaseActivity,
    private val reportUserId: String
) : (List<File?>?) -> Unit {

    override fun invoke(picList: List<File?>?) {
        // The request goes out from the verification callback, carrying its challenge, validate,
        // seccode and status. Type and content come from reportBottomPopup when the callback runs,
        // and are null if no popup is set.
        activity.verifyGeetest { geetestBean: GeetestBean ->
            ApiRequests.reportUser(
                activity, null,
                this@ReportUserUploadCallback.activity.reportBottomPopup?.reportType,
                0, this@ReportUserUploadCallback.activity.reportBottomPopup?.reportContent,
                picList, reportUserId, geetestBean.geetestChallenge, geetestBean.geetestValidate,
                geetestBean.geetestSeccode, geetestBean.geetestStatus
            )
        }
    }
}
