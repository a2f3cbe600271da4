/*
 * Clears the first-show flag for the game novice guide when that guide finishes.
 */
package com.valvavia.sly.android.activity

import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.FinishListener

class GameGuideFinishListener: FinishListener {
    override fun onFinish() {
        SharedPreferenceUtil.setFirstShowGameNoviceGuideV2(false)
    }
}
