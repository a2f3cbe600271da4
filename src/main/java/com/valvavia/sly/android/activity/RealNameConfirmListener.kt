/*
 * Confirms giving up real-name verification. On OK it resumes a float-ball online game with status
 * 1, then closes the base activity.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import listeners.ClickListener

/**
 * 确定取消实名认证
 */
class RealNameConfirmListener(private val mBaseActivity: BaseActivity) : ClickListener {

    override fun onClick(view: View?) {
        when {
            view?.id == R.id.btn_ok -> {
                // The early return when there is no float-ball bean also skips finish(), so the
                // activity stays open in that case.
                val gameFloatBean = GameFloatBallManager.instance.gameFloatBean
                        ?: return
                gameFloatBean.onlineGame?.run {
                    if (status == 1) {
                        GameManager.instance.startOnlineGameById()
                    }
                }

                mBaseActivity.finish()
            }
        }
    }
}
