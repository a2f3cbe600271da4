/*
 * Drives WebViewActivity's JavaScript bridge in both directions under Robolectric. The test opens
 * the activity with a url and title, then takes the object registered under the name "android"
 * from the shadow WebView and calls its openLink with a JSON payload. It then posts a
 * BindPhoneSuccessEvent and checks which script the page was sent last.
 */
package com.valvavia.sly.android.activity

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.valvavia.sly.android.event.BindPhoneSuccessEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A web page as the app opens it: the page's call openLink opens the next page, and a bound
 * phone makes the app call the page's refreshCurrentPage.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebViewActivityTest {
    @Test
    fun jsBridgeBothWays() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "http://127.0.0.1/page").putExtra("title", "活动")
        // setup() runs create, start and resume, so agentWeb and its web view exist before the
        // test reads them.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = activity.agentWeb!!.webCreator.webView.view as android.webkit.WebView
        // The cast to JsBridge fails the test unless the object registered as "android" is that
        // nested class.
        val bridge = shadowOf(webView).getJavascriptInterface("android") as WebViewActivity.JsBridge

        bridge.openLink("{\"url\":\"http://127.0.0.1/next\",\"title\":\"下一页\"}")
        // No looper idle comes between openLink and this read, so the launch must already be
        // recorded when openLink returns.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component?.className)
        assertEquals("http://127.0.0.1/next", next.getStringExtra("url"))

        // The event carries WebViewActivity's class. Idling the main looper lets the subscriber's
        // posted work run before the last evaluated script is read.
        EventBus.getDefault().post(BindPhoneSuccessEvent(WebViewActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.startsWith("refreshCurrentPage("))
    }
}
