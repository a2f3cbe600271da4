/*
 * Dispatches clicks for one game id to recharge, gift, card-use and card-list actions on
 * BaseActivity. The recharge path also reports an analytics event.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.synenix.cloudgame.R
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.event.RefreshStartGameButtonEvent
import listeners.ClickListener
import org.greenrobot.eventbus.EventBus
import app.http.callback.ApiRequests

/**
 * 油豆充值、礼包、使用卡券及查看更多卡券的点击处理
 */
class PayAndGiftClickListener(private val mGameId: Long,
                              private val mBaseActivity: BaseActivity) : ClickListener {

    /**
     * Every click, including ids not matched below, ends by passing the start-button refresh event
     * to EventBus.getDefault().
     */
    override fun onClick(view: View?) {
        when {
            view?.id == R.id.btn_ok -> {
                // The game id is appended to the query, e.g. mGameId 42 gives
                // /newFastPay?key=shop_time_useup_yoodo&gameId=42. The popup gets this relative
                // key, while the analytics event gets the full URL from mobileH5Url.
                val key = "/newFastPay?key=shop_time_useup_yoodo&gameId=$mGameId"

                val topActivity = ActivityUtils.getTopActivity()
                // The analytics event needs a context, so it is skipped when no activity is on
                // top. The recharge popup still opens.
                if (null != topActivity) {
                    ValvaviaDataAPI.sharedInstance().onEvent(topActivity, null, "付费",
                        "click", "时长不足时油豆充值",
                        ApiRequests.mobileH5Url(key)
                    )
                }

                mBaseActivity.showWebViewPopup(key, type = 2)

            }

            view?.id == R.id.ll_gift_top -> {
                // The gift and card actions read primarySectionBean and secondaryCard from the
                // activity at click time, so they reflect its current state.
                BaseActivity.showGiftSection(mBaseActivity, mBaseActivity.primarySectionBean)
            }

            view?.id == R.id.iv_card_btn_use -> {
                mBaseActivity.showCardPopup(mBaseActivity.secondaryCard, 2)
            }

            view?.id == R.id.tv_fast_in_card_more -> {
                BaseActivity.showFastInCardList(mBaseActivity)
            }
        }

        //点击后均需刷新开始游戏按钮
        EventBus.getDefault().post(RefreshStartGameButtonEvent(GameDetailActivity::class.java, true))
    }

}
