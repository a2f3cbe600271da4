/*
 * Clears the first-show flag for the phone game novice guide when that guide finishes.
 */
package com.valvavia.sly.android.activity

import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.FinishListener

class PhoneGuideFinishListener: FinishListener {
    override fun onFinish() {
        SharedPreferenceUtil.setFirstShowPhoneGameNoviceGuideV2(false)
    }
}
