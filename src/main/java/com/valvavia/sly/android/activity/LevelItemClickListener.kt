/*
 * Routes two buttons of a level item: one opens the growth-level web page, and the other opens the
 * customer-service mini program from saved config.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ClickListener
import app.http.callback.ApiRequests

/**
 * 查看成长等级、点击联系客服
 */
class LevelItemClickListener(private val mContext: Activity,
                             private val mBaseActivity: BaseActivity) : ClickListener {

    override fun onClick(view: View?) {
        when {
            view?.id == R.id.level_item_ok -> {
                val url = ApiRequests.commonH5Url("/myGrowth")
                WebViewActivity.start(mContext, url, "我的成长等级")
            }

            view?.id == R.id.level_item_customer -> {
                // The customer config is read from shared preferences on each click, so a changed
                // setting takes effect without rebuilding the listener.
                mBaseActivity.openWxMiniProgram(SharedPreferenceUtil.getWeixinCustomerConfig())
            }
        }
    }
}
