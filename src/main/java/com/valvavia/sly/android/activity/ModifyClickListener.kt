package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.AppUtil
import listeners.ClickListener

class ModifyClickListener(private val activity: BaseStartGameActivity) : ClickListener {
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.modify_fl -> activity.resetPlayerState()
            R.id.restart_fl -> {
                // Supplier 4 restarts through restartPgGame. All other suppliers restart as PC
                // games.
                if (activity.getConnectDetail()?.supplier == 4) {
                    activity.getSlyVideoPlayer()?.restartPgGame()
                } else {
                    // The first booster marked as using gives the area and node, and 0, 0 is used
                    // if none is. With no list, the no-argument restart is used.
                    if (AppUtil.getGameBoosterList(activity.getRoomId()) != null) {
                        val boosterBean = AppUtil.getGameBoosterList(activity.getRoomId())?.firstOrNull { it.using }
                        val player = activity.getSlyVideoPlayer()
                        if (boosterBean != null) {
                            player?.restartPcGame(boosterBean.areaId, boosterBean.nodeId)
                        } else {
                            player?.restartPcGame(0, 0)
                        }
                    } else {
                        activity.getSlyVideoPlayer()?.restartPcGame()
                    }
                }
            }
            R.id.cs_tv -> activity.sendMikeAll()
        }
    }
}
