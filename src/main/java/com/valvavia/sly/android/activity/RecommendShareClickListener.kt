/*
 * On btn_ok, caches the recommended share item in memory under recommend_share_vk. It then saves a
 * follower record for the item's userId with the given type and the flag 1. Other ids do nothing.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.RecommendShareVk
import listeners.ViewClickListener
import app.http.callback.ApiRequests

class RecommendShareClickListener(
    private val vk: RecommendShareVk,
    private val activity: BaseStartGameActivity,
    private val type: Int
) : ViewClickListener() {

    override fun onViewClick(view: View?) {
        if (view?.id == R.id.btn_ok) {
            CacheMemoryStaticUtils.put("recommend_share_vk", vk)

            ApiRequests.saveFollower(activity, type, vk.userId.toString(), 1)
        }
    }
}
