/*
 * Reports a share outcome through toasts on the base activity, and can close it after a success.
 */
package com.valvavia.sly.android.activity

import android.text.TextUtils
import com.valvavia.sly.android.R
import listeners.SendCallback

/**
 * 分享回调
 * @param mShowResult 是否显示分享结果提示
 * @param mBaseActivity activity，用于showToast及关闭页面
 * @param mType 分享成功后是否关闭页面
 */
class ShareResultListener(private val mShowResult: Boolean, private val mBaseActivity: BaseActivity,
                          private val mType: Boolean) : SendCallback {
    override fun onFailed(code: Int, errMsg: String) {
        // With mShowResult false, both callbacks do nothing. An empty errMsg falls back to a fixed
        // retry message.
        if (mShowResult) {
            if (!TextUtils.isEmpty(errMsg)) {
                mBaseActivity.showToast(errMsg)
            } else {
                mBaseActivity.showToast("分享失败，请重试一次！")
            }
        }
    }

    override fun onSuccess() {
        if (mShowResult) {
            mBaseActivity.showToast("分享成功", R.mipmap.icon_tips_success)
            // finish() runs only when both mShowResult and mType are true; mType alone never
            // closes the page.
            if (mType) {
                mBaseActivity.finish()
            }
        }
    }

}
