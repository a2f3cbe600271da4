/*
 * Applies a key set chosen from the key list, or opens its editor from the item's settings button.
 */
package com.valvavia.sly.android.activity

import com.valvavia.sly.android.dialog.MyKeyListPopup
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.sdk.bean.VbBean

class KeyItemActionListener(private val activity: BaseStartGameActivity) : MyKeyListPopup.VbItemListener {
    override fun onItemSelected(vbBean: VbBean) {
        val player = activity.getSlyVideoPlayer()
        val configInfo = player?.gameConfigInfoForPcRTC
        // A negative configId marks an official set keyed only by mode, so mode 2 gives
        // "official_2". Otherwise mode 1, id 5 and version 3 give "personal_1_5_3".
        if (vbBean.configId < 0) {
            configInfo?.currentUseKey = "official_${vbBean.mode}"
        } else {
            configInfo?.currentUseKey = "personal_${vbBean.mode}_${vbBean.configId}_${vbBean.version}"
        }
        // The float popup list is reloaded from the config whose key was just set, then that
        // config is applied; with no player, both calls receive null.
        activity.getFloatSetPopup()?.loadVbList(configInfo)
        BaseStartGameActivity.applyGameConfig(activity, configInfo)
    }

    override fun onItemSettingsClick(vbBean: VbBean) {
        val isFullOwner = activity.getRoomOnlineInfo()?.identity == 3 && (activity.getRoomOnlineInfo()?.type ?: 1) > 1
        BaseStartGameActivity.handleCustomKey(activity, CustomKeyBean(isFullOwner, vbBean.mode, vbBean.configId, version = vbBean.version))
    }
}
