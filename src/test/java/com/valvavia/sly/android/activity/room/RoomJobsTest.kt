package com.valvavia.sly.android.activity.room

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer
import java.nio.file.Paths

/**
 * Voice-room jobs, each screen started the way the app starts it, with the backend stand-in
 * answering from seeds/rooms.json.
 */
@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start(Paths.get(javaClass.getResource("/seeds/rooms.json")!!.toURI()))
        ApiRequests.apiBase = backend.baseUrl()
        SharedPreferenceUtil.setToken("tok-rooms")
    }

    @After
    fun stopBackend() = backend.close()

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Special-effect settings: the switch shows the server's value, and a tap sends the new one. */
    @Test
    fun specialEffectSettingShowsAndSavesTheSwitch() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoomSpecialEffectSettingActivity.start(host)
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(RoomSpecialEffectSettingActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(RoomSpecialEffectSettingActivity::class.java, intent).setup().get()

        val switch = screen.findViewById<SwitchCompat>(R.id.switch_special_effect)
        waitFor { switch.isChecked }
        assertTrue("the stored blockBanner=1 checks the switch", switch.isChecked)

        switch.isPressed = true
        switch.performClick()
        waitFor { backend.requests().any { it.path == "/japi/yoo/push/switch/update" } }
        val sent = backend.requests().single { it.path == "/japi/yoo/push/switch/update" }
        assertTrue(sent.toString(), sent.body.contains("blockBanner") && sent.body.contains("arg3=0"))
    }
}
