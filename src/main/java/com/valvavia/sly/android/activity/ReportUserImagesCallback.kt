/*
 * Takes the chosen image files, possibly null, and starts Geetest verification. Its result goes to
 * ReportUserGeetestCallback for submission.
 */
package com.valvavia.sly.android.activity

import java.io.File

class ReportUserImagesCallback(
    private val owner: BaseStartGameActivity,
    private val userId: String
) : Function1<List<File>?, Unit> {

    override fun invoke(files: List<File>?) {
        owner.verifyGeetest(
            ReportUserGeetestCallback(owner, files, userId)
        )
    }
}
