package com.valvavia.sly.android.activity

import lq.Function1Callback
import java.io.File

/**
 * Chains the picked files into the captcha step for the horizontal report.
 */
class ReportUserImagesCallback(
    private val owner: BaseStartGameActivity,
    private val userId: String
) : Function1Callback<List<File>?, Unit> {

    override fun invoke(files: List<File>?) {
        owner.withUploadedImages(
            ReportUserGeetestCallback(owner, files, userId)
        )
    }
}
