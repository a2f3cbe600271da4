/*
 * Handles the privacy dialog's buttons. OK clears the show-authorization flag and stores version
 * as the privacy version already alerted, and cancel finishes every activity through
 * ActivityCollector. Clicks on other views are ignored.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.ActivityCollector
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ClickListener

class PrivacyDialogClickListener(private val flag: Boolean, private val version: String, private val activity: MainActivity) : ClickListener {
    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_ok_pr) {
            if (SharedPreferenceUtil.isShowPrivacyAuthorization()) {
                SharedPreferenceUtil.setShowPrivacyAuthorization(false)
            }

            if (flag) {
                SharedPreferenceUtil.setPrivacyCurrentVersionAlert(version)
            } else {
                SharedPreferenceUtil.setPrivacyCurrentVersionAlert(version)
            }
        } else if (view?.id == R.id.btn_cancel_pr) {
            ActivityCollector.finishAll()
        }
    }
}
