/*
 * Captures the intent the WeChat API starts for an empty PayReq and builds WXPayEntryActivity from
 * it. Meanwhile this test is subscribed on the default EventBus, so the PayEvent the activity
 * posts lands in events.
 */
package com.synenix.cloudgame.wxapi

import org.robolectric.RuntimeEnvironment
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valvavia.sly.android.event.PayEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A WeChat pay request comes back to WXPayEntryActivity unpaid: a failed PayEvent, then the page closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WXPayEntryActivityTest {
    private val events = mutableListOf<PayEvent>()

    @Subscribe
    fun onPay(event: PayEvent) {
        events += event
    }

    @Test
    fun payAnsweredUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        WXAPIFactory.createWXAPI(app, "YOUR_WECHAT_APP_ID").sendReq(PayReq())
        val intent = shadowOf(app).nextStartedActivity
        // Registering only around setup means only events posted while the activity is created are
        // collected.
        EventBus.getDefault().register(this)
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
        EventBus.getDefault().unregister(this)
        // single() also fails the test unless exactly one PayEvent was posted.
        assertEquals(1, events.single().payStatus)
        assertTrue(activity.isFinishing)
    }
}
