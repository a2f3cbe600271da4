/*
 * Reports the result of a share as a toast, only when showResult is set: a success toast with an
 * icon, or the error message with a generic failure text when that message is empty.
 */
package com.valvavia.sly.android.activity

import android.text.TextUtils
import com.valvavia.sly.android.R
import listeners.SendCallback

internal class ShareResultCallback(
    private val showResult: Boolean,
    private val activity: BaseStartGameActivity
) : SendCallback {

    override fun onSuccess() {
        if (showResult) {
            activity.showToastWithIcon("分享成功", R.mipmap.icon_tips_success)
        }
    }

    override fun onFailed(errCode: Int, errMsg: String) {
        if (showResult) {
            // errCode is not used; only the message decides what is shown.
            if (!TextUtils.isEmpty(errMsg)) {
                activity.showToast(errMsg)
            } else {
                activity.showToast("分享失败，请重试一次！")
            }
        }
    }
}
