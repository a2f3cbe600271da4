/*
 * Drives the offline-push click path under Robolectric: each test builds a push payload, passes it
 * to NimPushHandler.onNotificationClicked on the application, and reads the activity that call
 * started from the application's shadow. That intent is then fed into the next Robolectric
 * activity, so each step is checked by its component class name, with extras or the in-memory
 * cache carrying the push forward. SharedPreferenceUtil and CacheMemoryStaticUtils hold
 * process-wide state, so the running-app test first clears the cached push a previous test may
 * have left.
 */
package com.valvavia.sly.android.activity.message

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.SplashActivity
import com.valvavia.sly.android.activity.SplashAdActivity
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.PushDataBean
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import push.NimPushHandler
import push.OfflinePushExtras
import java.time.Duration

/**
 * Offline push: the extras a private message carries (OfflinePushExtras) are what the notification click hands to
 * NimPushHandler; with the app not running it starts from the splash screen and keeps the push for the main screen,
 * naming the sender's chat (position 100).
 */
@RunWith(RobolectricTestRunner::class)
class OfflinePushTest {

    @Test
    fun aPrivateMessagePushOpensTheAppAtTheSendersChat() {
        SharedPreferenceUtil.setUser("""{"uid":1001,"display_name":"Ann"}""")
        val message = MessageBuilder.createTextMessage("2001", SessionTypeEnum.P2P, "hi")
        val extras = OfflinePushExtras().buildPushExtras(message, null)!!
        // Only the PUSH_DATA_KEY entry is passed on, and the cast makes the test fail if that
        // entry is not a String.
        val payload = mutableMapOf(NimPushHandler.PUSH_DATA_KEY to extras[NimPushHandler.PUSH_DATA_KEY] as String)

        val app = RuntimeEnvironment.getApplication()
        assertTrue(NimPushHandler().onNotificationClicked(app, payload))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component?.className)
        val cached = CacheMemoryStaticUtils.get<PushDataBean>("CATCH_NIM_OFFLINE_MESSAGE_BODY")
        assertEquals(100, cached.pushPosition)
        // The expected id is the uid 1001 stored by setUser, not the message's session id 2001.
        assertEquals("1001", GsonUtils.fromJson(cached.customBody, P2PUserInfo::class.java).sly_userId)
    }

    @Test
    fun withTheAppRunningThePushBringsTheMainScreenWhichOpensTheChat() {
        SharedPreferenceUtil.setUser("""{"uid":1001,"display_name":"Ann"}""")
        CacheMemoryStaticUtils.remove("CATCH_NIM_OFFLINE_MESSAGE_BODY")
        // A set-up MainActivity before the click makes the handler take its path for a running
        // app, which starts MainActivity instead of the splash.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val message = MessageBuilder.createTextMessage("2001", SessionTypeEnum.P2P, "hi")
        val extras = OfflinePushExtras().buildPushExtras(message, null)!!
        val payload = mutableMapOf(NimPushHandler.PUSH_DATA_KEY to extras[NimPushHandler.PUSH_DATA_KEY] as String)

        val app = RuntimeEnvironment.getApplication()
        assertTrue(NimPushHandler().onNotificationClicked(app, payload))
        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)

        // The intent the handler started is delivered to a fresh MainActivity, and the chat has to
        // be started from that activity's own shadow.
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(P2PMessageActivity::class.java.name, chat.component?.className)
        // EXTRA_USER_INFO carries the user as a JSON string, so it is parsed back before its id is
        // checked.
        val user = GsonUtils.fromJson(chat.getStringExtra(P2PMessageActivity.EXTRA_USER_INFO), P2PUserInfo::class.java)
        assertEquals("1001", user.sly_userId)
    }

    @Test
    fun aSortPushStartingTheAppOverASplashAdStillAsksTheMainScreenForTheSortPopup() {
        SharedPreferenceUtil.setFirstEntryApp(false)
        SharedPreferenceUtil.setSplashAd("""{"images":[{"image":"http://127.0.0.1:9/ad.png"}]}""")
        val app = RuntimeEnvironment.getApplication()
        // The payload here is raw JSON holding only pushPosition 4, with no sender.
        assertTrue(NimPushHandler().onNotificationClicked(app, mutableMapOf(NimPushHandler.PUSH_DATA_KEY to """{"pushPosition":4}""")))
        val toSplash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, toSplash.component?.className)

        // The splash's signature check ends the start under test (see AppStartTest); what follows its fade goes on from there.
        val splash = createPastTheSignatureCheck(toSplash)
        // navigateNext is private, so it is reached by reflection and called directly rather than
        // waiting out the splash fade.
        SplashActivity::class.java.getDeclaredMethod("navigateNext").apply { isAccessible = true }.invoke(splash)
        val toAd = shadowOf(splash).nextStartedActivity
        assertEquals(SplashAdActivity::class.java.name, toAd.component?.className)

        // The ad's skip button, tapped at its centre.
        val ad = Robolectric.buildActivity(SplashAdActivity::class.java, toAd).setup().get()
        // Runs the main-looper tasks due within the next second, so the ad screen's delayed work
        // is done before the skip button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val skip = ad.findViewById<View>(R.id.tv_skip)
        val at = IntArray(2).also { skip.getLocationInWindow(it) }
        // The centre in window coordinates: a button at (20, 40) sized 100×50 is tapped at (70,
        // 65).
        val (x, y) = at[0] + skip.width / 2f to at[1] + skip.height / 2f
        val time = SystemClock.uptimeMillis()
        // Down and up at the same point and time make a tap, and dispatching from the root view
        // lets normal hit-testing route it to the button.
        skip.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        skip.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        // Runs the click the view posted on the up event.
        shadowOf(Looper.getMainLooper()).idle()

        val toMain = shadowOf(ad).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        // The default is false, so a missing extra fails the test.
        assertTrue(toMain.getBooleanExtra("show_sort_popup", false))
    }

    /** Creates the splash from [intent]; the exit its signature check asks for is stopped and the screen kept. */
    @Suppress("DEPRECATION", "removal")
    private fun createPastTheSignatureCheck(intent: Intent): SplashActivity {
        val previous = System.getSecurityManager()
        var exited = false
        // Both checkPermission overrides allow every operation, including restoring the previous
        // manager, and only exit is refused.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkPermission(perm: java.security.Permission?, context: Any?) {}
            override fun checkExit(code: Int) {
                exited = true
                // SecurityException is a RuntimeException, so it reaches the catch below and is
                // told apart by the exited flag.
                throw SecurityException("System.exit($code) stopped by the test")
            }
        })
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent)
        try {
            controller.setup()
        } catch (e: RuntimeException) {
            if (!exited) throw e
        } finally {
            // Restored in finally, so the blocking manager is gone even when setup throws for
            // another reason.
            System.setSecurityManager(previous)
        }
        // The activity instance is returned even though setup stopped partway through its
        // lifecycle.
        return controller.get()
    }
}
