/*
 * Tells the web page a photo share succeeded, passing the request's taskCode, or an empty string
 * when it is absent.
 */
package com.valvavia.sly.android.activity

import listeners.ShareResultListener

class SharePhotoCallback(
    private val map: Map<String, String>,
    private val activity: WebViewActivity
) : ShareResultListener {
    override fun onSharePhotoSuccess(shareType: Int) {
        val callId = map["taskCode"] ?: ""
        activity.agentWeb?.jsAccessEntrace?.quickCallJs("sharePhotoSuccess('${callId}')")
    }
}
