package com.valvavia.sly.android.activity.message

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.SplashActivity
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
        val payload = mutableMapOf(NimPushHandler.PUSH_DATA_KEY to extras[NimPushHandler.PUSH_DATA_KEY] as String)

        val app = RuntimeEnvironment.getApplication()
        assertTrue(NimPushHandler().onNotificationClicked(app, payload))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component?.className)
        val cached = CacheMemoryStaticUtils.get<PushDataBean>("CATCH_NIM_OFFLINE_MESSAGE_BODY")
        assertEquals(100, cached.pushPosition)
        assertEquals("1001", GsonUtils.fromJson(cached.customBody, P2PUserInfo::class.java).sly_userId)
    }

    @Test
    fun withTheAppRunningThePushBringsTheMainScreenWhichOpensTheChat() {
        SharedPreferenceUtil.setUser("""{"uid":1001,"display_name":"Ann"}""")
        CacheMemoryStaticUtils.remove("CATCH_NIM_OFFLINE_MESSAGE_BODY")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val message = MessageBuilder.createTextMessage("2001", SessionTypeEnum.P2P, "hi")
        val extras = OfflinePushExtras().buildPushExtras(message, null)!!
        val payload = mutableMapOf(NimPushHandler.PUSH_DATA_KEY to extras[NimPushHandler.PUSH_DATA_KEY] as String)

        val app = RuntimeEnvironment.getApplication()
        assertTrue(NimPushHandler().onNotificationClicked(app, payload))
        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(P2PMessageActivity::class.java.name, chat.component?.className)
        val user = GsonUtils.fromJson(chat.getStringExtra(P2PMessageActivity.EXTRA_USER_INFO), P2PUserInfo::class.java)
        assertEquals("1001", user.sly_userId)
    }
}
