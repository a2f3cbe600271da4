package com.valvavia.sly.android.fragment.outfit

/**
 * 麦位波纹设置页面: the bubble page's grid and use / buy button, for mike waves.
 */
class MikeWaveSettingFragment : ChatBubbleSettingFragment() {

    companion object {
        fun newInstance(): MikeWaveSettingFragment {
            return MikeWaveSettingFragment()
        }
    }

    override val outfitType = Type.MIKE_WAVE
}
