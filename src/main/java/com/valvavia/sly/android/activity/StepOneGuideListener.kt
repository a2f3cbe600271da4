package com.valvavia.sly.android.activity

import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.FinishListener

/** The phone-game novice guide of the play screen is shown once: finishing it clears its first-show flag. */
class StepOneGuideListener : FinishListener {
    override fun onFinish() {
        SharedPreferenceUtil.setFirstShowPhoneGameNoviceGuideV2(false)
    }
}
