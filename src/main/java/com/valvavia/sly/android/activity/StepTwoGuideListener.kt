package com.valvavia.sly.android.activity

import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.FinishListener

/** The PC-game novice guide of the play screen is shown once: finishing it clears its first-show flag. */
class StepTwoGuideListener : FinishListener {
    override fun onFinish() {
        SharedPreferenceUtil.setFirstShowGameNoviceGuideV2(false)
    }
}
