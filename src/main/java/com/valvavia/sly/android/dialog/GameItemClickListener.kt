/*
 * Handles a tap on an H5 game recommendation by starting that game, closing the mini-game web page
 * and the popup, and logging the tap. The tapped game is read from the adapter's own data with
 * getOrNull, so a position outside the list does nothing. If the top activity is a WebViewActivity
 * showing the mini-game page, it is finished a second later. The popup is then dismissed and an
 * analytics event is recorded for the game id.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.util.ValvaviaDataHelper
import org.json.JSONObject

class GameItemClickListener(
    private val h5Adapter: FastInBottomPopup.H5GameRecommendAdapter,
    private val context: Context,
    private val popup: FastInBottomPopup
) : StBaseAdapter.OnItemClickListener2() {
    override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        h5Adapter.data.getOrNull(position)?.run {
            GameManager.instance.startGame(id, 2)
            val act = ActivityUtils.getTopActivity()
            // Only a WebViewActivity whose "title" extra equals the st_mini_game string is
            // finished; any other top activity stays open.
            if (act is WebViewActivity && TextUtils.equals(
                    act.intent?.getStringExtra("title"),
                    context.getString(R.string.st_mini_game)
                )
            ) {
                // Finishing is posted on the decor view with a 1000 ms delay instead of being done
                // at once.
                act.window?.decorView?.postDelayed({
                    act.finish()
                }, 1000)
            }
            popup.dismiss()

            ValvaviaDataHelper.trackWithPageProperties(
                properties = JSONObject().apply {
                    put("category", "小游戏")
                    put("action", "click")
                    put("label", "随机小游戏启动")
                    put("value", JSONObject().apply {
                        // game_code is sent as a string, and turnover carries the label that
                        // getMiniGameLabel returns for the same id.
                        put("game_code", id.toString())
                        put(
                            "turnover",
                            ValvaviaDataHelper.getMiniGameLabel(id)
                        )
                    })
                }, view = view
            )
        }
    }
}
