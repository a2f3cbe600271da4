/*
 * Handles clicks on a two-button popup. Cancel may bring back the base activity's fast-in bottom
 * popup, and OK resumes an online game held by the float-ball manager.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.FastInBottomPopup
import listeners.ViewClickListener

/**
 * 取消时重新显示快速进入弹窗，确定时处理进行中的在线游戏
 */
class FloatBallPopupClickListener(private val mKeepOpen: Boolean,
                                  private val mBaseActivity: BaseActivity) : ViewClickListener() {

    override fun onClick(view: View?) {
        when {
            view?.id == R.id.btn_cancel -> {
                // Cancel re-shows the popup only when mKeepOpen is false and the activity's popup
                // exists but is hidden. It then refreshes sort info through a cast to
                // FastInBottomPopup.
                if (!mKeepOpen && mBaseActivity.fastInBottomPopup != null && !mBaseActivity.fastInBottomPopup!!.isShow) {
                    mBaseActivity.fastInBottomPopup?.show()
                    val fastInBottomPopup = mBaseActivity.fastInBottomPopup as FastInBottomPopup?
                    fastInBottomPopup?.refreshSortInfo()
                }
            }

            view?.id == R.id.btn_ok -> {
                // OK does nothing when there is no float-ball bean or the bean has no online game.
                // startOnlineGameById runs only for status 1.
                val gameFloatBean = GameFloatBallManager.instance.gameFloatBean
                        ?: return
                gameFloatBean.onlineGame?.run {
                    if (status == 1) {
                        GameManager.instance.startOnlineGameById()
                    }
                }
            }
        }
    }
}
