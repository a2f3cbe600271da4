/*
 * Sets the first-show game setting novice guide flag to false when finished.
 */
package com.valvavia.sly.android.dialog

import com.valvavia.sly.android.util.SharedPreferenceUtil

import listeners.FinishListener

class FinishCallback: FinishListener {
    override fun onFinish() {
        SharedPreferenceUtil.setFirstShowGameSettingNoviceGuide(false)
    }
}
