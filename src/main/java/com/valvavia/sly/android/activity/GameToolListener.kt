/*
 * Routes actions from the game tool popup back into the start-game activity. Choosing a tab opens
 * a post detail popup with a float-window listener and logs a click event. Choosing a game opens
 * more recommendations. A long press on a key layout records it as the current key in the player's
 * PC config, reloads the float settings list and applies the config. A plain press applies the
 * layout as a custom key.
 */
package com.valvavia.sly.android.activity

import com.valvavia.sly.android.dialog.GameToolPopup
import com.valvavia.sly.android.dialog.PostDetailPopup
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.util.ValvaviaDataHelper

internal class GameToolListener(private val activity: BaseStartGameActivity) : GameToolPopup.OnGameToolClickListener {

    override fun onTabSelected(tabId: Int) {
        val postDetailPop = PostDetailPopup(activity, tabId.toLong())
        postDetailPop.setOnMyClickListener(PostFloatWindowClickListener(activity, tabId))
        postDetailPop.showPopup()

        ValvaviaDataHelper.onClickEvent(activity, null, "按键分享", "攻略", tabId.toString())
    }

    override fun onGameSelected(gameId: Long) {
        activity.showRecommendMorePopup(gameId)
        ValvaviaDataHelper.onClickEvent(activity, null, "按键分享", "更多按键", gameId.toString())
    }

    override fun onVbItemLongClick(vbBean: VbBean) {
        val player = activity.getSlyVideoPlayer()
        val gameConfigInfoBean = player?.gameConfigInfoForPcRTC
        // A negative config id marks an official layout keyed only by mode, e.g. mode 2 gives
        // "official_2". Others are personal and keyed by mode, config id and version, e.g.
        // "personal_2_15_3".
        if (vbBean.getConfigId() < 0) {
            gameConfigInfoBean?.setCurrentUseKey(
                String.format(
                    "%s_%s",
                    "official", vbBean.getMode()
                )
            )
        } else {
            //自定义
            gameConfigInfoBean?.setCurrentUseKey(
                String.format(
                    "%s_%s_%s_%s",
                    "personal",
                    vbBean.getMode(),
                    vbBean.getConfigId(),
                    vbBean.getVersion()
                )
            )
        }

        val popup = activity.getFloatSetPopup()
        // The current key is set first, so the reloaded list and the applied config both see it.
        popup?.loadVbList(gameConfigInfoBean)
        BaseStartGameActivity.applyGameConfig(activity, gameConfigInfoBean)
    }

    override fun onVbItemClick(vbBean: VbBean) {
        // True only when identity is 3 and type is above 1; missing room info defaults both to 1,
        // giving false. E.g. identity 3 with type 2 gives true, and identity 3 with type 1 gives
        // false.
        val isMaster =
            if ((activity.getRoomOnlineInfo()?.identity
                    ?: 1
            ) == 3) (activity.getRoomOnlineInfo()?.type ?: 1) > 1 else false
        activity.applyCustomKey(
            CustomKeyBean(
                isMaster,
                vbBean.getMode(),
                vbBean.getConfigId(),
                null,
                vbBean.getVersion()
            )
        )
    }

    override fun onSettingClick() {
        activity.showFloatSetPopup(5)
    }
}
