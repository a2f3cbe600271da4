/*
 * Click handler for the time-purchase text. It opens a web page for this game's id in
 * WebViewActivity and then calls releaseFastInTimer, casting the activity to
 * BaseStartGameActivity, which throws for any other activity.
 */
package com.valvavia.sly.android.view

import android.app.Activity
import android.view.View
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.WebViewActivity
import app.http.callback.ApiRequests
import listeners.ViewClickListener

class TimeUpClickListener(private val activity: Activity, private val gameId: Long) : ViewClickListener() {

    override fun onViewClick(v: View?) {
        WebViewActivity.startWebView(
            activity,
            ApiRequests.mobileH5Url("/newFastPay?key=shop_time_useup_yoodo&gameId=$gameId&isPage=1"),
            type = 1
        )
        (activity as BaseStartGameActivity).releaseFastInTimer()
    }

}
