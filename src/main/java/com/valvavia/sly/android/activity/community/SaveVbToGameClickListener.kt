/*
 * When the save-to-game popup is confirmed, stores the chosen game's id in the in-memory cache
 * under share_game_id. It then requests a share load for that game, using the config id and VB
 * name read from the same cache.
 */
package com.valvavia.sly.android.activity.community

import android.view.View
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.synenix.cloudgame.R
import com.valvavia.sly.android.dialog.SaveVbToGamePopup
import listeners.ViewClickListener

/**
 * Type: SaveVbToGameClickListener.kt
 * Description: 保存Vb到游戏点击监听
 */
class SaveVbToGameClickListener(
    private val popup: SaveVbToGamePopup,
    private val activity: PostDetailActivity
): ViewClickListener() {

    override fun onViewClick(view: View?) {
        when(view?.id) {
            R.id.btn_ok -> {
                // If no game is selected, nothing happens.
                popup.selectGame?.let {
                    CacheMemoryStaticUtils.put("share_game_id", it.id.toLong())
                    // 请求分享
                    val configId = (CacheMemoryStaticUtils.get("get_share_id") as String?)?.toInt() ?: 0
                    // Because the cast is to a non-null String, a missing share_vb_name entry
                    // throws here instead of taking a default.
                    val vbName = CacheMemoryStaticUtils.get("share_vb_name") as String
                    ApiRequests.loadShare(activity, it.id.toLong(), configId, vbName, 21)
                }
            }
        }
    }
}
