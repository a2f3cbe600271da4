/*
 * Opens the in-app web view on the shared H5 page at /agreement/account-automate, with a fixed
 * title, whenever the bound view is clicked.
 */
package com.valvavia.sly.android.activity

import android.view.View
import listeners.ViewClickListener
import app.http.callback.ApiRequests

internal class AccountAutomateLinkListener(
    private val activity: BaseStartGameActivity
) : ViewClickListener() {
    override fun onViewClick(view: View?) {
        WebViewActivity.startWebView(
            activity,
            ApiRequests.commonH5Url("/agreement/account-automate"),
            "上号助手功能说明"
        )
    }
}
