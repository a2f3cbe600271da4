package com.valvavia.sly.android.activity.message

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.AssistantActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MessageCenterCommentActivityV2
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.activity.RecentContactStrangerActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.activity.TeamChatSendGiftActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.db.AccountDBManager
import com.valvavia.sly.android.db.MyAccountDBInfo
import com.valvavia.sly.android.fragment.ChatGiftFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Message jobs (recent contacts, strangers, team chat, gifts, the account assistant, the comment and club message
 * centres), each screen started the way the app starts it, the backend stand-in answering from seeds/messages.json and
 * the NIM stand-in holding the messages sent.
 */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest : SeededJobsTest("messages") {

    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @Before
    fun setUp() {
        val login = LoginInfo("1001", "token")
        NIMClient.getService(AuthService::class.java).login(login)
        CacheMemoryStaticUtils.put("nim_login_account", login)
    }

    @After
    fun tearDown() {
        // Closed screens stop observing the IM service, whose state outlives a test.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        NIMClient.getService(AuthService::class.java).logout()
    }

    override fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()
    }

    /** A text sent to [to] through the IM service, as a chat screen sends it. */
    private fun sendText(to: String, text: String, type: SessionTypeEnum = SessionTypeEnum.P2P) {
        NIMClient.getService(MsgService::class.java).sendMessage(MessageBuilder.createTextMessage(to, type, text), false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The laid-out rows of every list under [view] that hold a view with [id]. */
    private fun rows(view: View, id: Int): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v is RecyclerView && v.isShown) {
                v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
                v.layout(0, 0, 1080, v.measuredHeight)
                (0 until v.childCount).map { v.getChildAt(it) }.filter { it.findViewById<View>(id) != null }.forEach { found += it }
            }
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return found
    }

    private fun texts(view: View, id: Int) = rows(view, id).map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun theMessagesTabListsTheRecentChats() {
        sendText("2001", "see you at eight")
        val host = host()
        MainActivity.start(host, forMessage = true)
        val main = opened(host, MainActivity::class.java)

        waitFor { texts(main.window.decorView, R.id.tv_content).any { it.contains("see you at eight") } }
        assertTrue(texts(main.window.decorView, R.id.tv_content).any { it.contains("see you at eight") })
    }

    @Test
    fun aStrangersChatOpensTheStrangerList() {
        sendText("3001", "who are you")
        val host = host()
        MainActivity.start(host, forMessage = true)
        val main = opened(host, MainActivity::class.java)
        // 2001 is followed (seed), 3001 is not: once the follow list is in, 3001's row leads to the strangers.
        waitFor { backend.requests().any { it.path == "/japi/yoo/follow/uid/list" } && rows(main.window.decorView, R.id.tv_content).isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        rows(main.window.decorView, R.id.tv_content).first { it.findViewById<TextView>(R.id.tv_content).text.contains("who are you") }.performClick()

        val strangers = opened(main, RecentContactStrangerActivity::class.java)
        waitFor { texts(strangers.window.decorView, R.id.tv_content).isNotEmpty() }
        assertTrue(texts(strangers.window.decorView, R.id.tv_content).any { it.contains("who are you") })
    }

    @Test
    fun aTeamChatShowsTheClubAndSendsToItsTeam() {
        val host = host()
        TeamMessageActivity.start(host, "100")
        val chat = opened(host, TeamMessageActivity::class.java)

        val name = chat.findViewById<TextView>(R.id.tv_nick_name)!!
        waitFor { name.text.toString() == "Lantern Guild" }
        assertEquals("Lantern Guild", name.text.toString())

        chat.findViewById<EditText>(R.id.input_message_et)!!.setText("hello club")
        chat.findViewById<View>(R.id.btn_send)!!.performClick()
        waitFor { NIMClient.getService(MsgService::class.java).queryRecentContactsBlock().isNotEmpty() }
        val recent = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock()
        assertTrue(recent.any { it.contactId == "100" && it.sessionType == SessionTypeEnum.Team && it.content == "hello club" })
    }

    @Test
    fun aGiftIsSentToTheChosenMember() {
        SharedPreferenceUtil.setUser("""{"uid":1001,"display_name":"Ann","balance":"10"}""")
        val host = host()
        // The team chat's gift menu opens it with the club.
        TeamChatSendGiftActivity.startActivity(host, GsonUtils.fromJson("""{"societyNo":"100","name":"Lantern Guild"}""", Society::class.java))
        val gifts = opened(host, TeamChatSendGiftActivity::class.java)

        waitFor { texts(gifts.window.decorView, R.id.item_name).contains("Rose") }
        assertTrue(backend.requests().any { it.path == "/japi/yoo/section/goods" && it.query.orEmpty().contains("key=chat_gift_goods") })
        // The member picker answers with the chosen member.
        gifts.findViewById<View>(R.id.iv_back)!!.performClick()
        val picker = shadowOf(gifts).nextStartedActivity
        val member = GsonUtils.fromJson("""{"id":2001,"displayName":"Mia"}""", UserProfile::class.java)
        shadowOf(gifts).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("userData", member))
        assertEquals("Mia", gifts.findViewById<TextView>(R.id.tv_name)!!.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val giftTab = gifts.supportFragmentManager.fragments.filterIsInstance<ChatGiftFragment>().first { it.arguments?.getString("tab_key") == "礼物" }
        rows(giftTab.requireView(), R.id.item_name).first().performClick()
        gifts.findViewById<View>(R.id.tv_send)!!.performClick()
        waitFor { gifts.window.decorView.rootView.findViewById<View>(com.synenix.cloudgame.R.id.btn_ok) != null }
        gifts.window.decorView.rootView.findViewById<View>(com.synenix.cloudgame.R.id.btn_ok).performClick()
        waitFor { backend.requests().any { it.path == "/japi/yoo/gift/give" } }
        assertTrue(backend.requests().single { it.path == "/japi/yoo/gift/give" }.body.contains("2001"))
    }

    @Test
    fun theAssistantListsTheStoredGameAccounts() {
        AccountDBManager.getInstance()!!.insertAccount(MyAccountDBInfo().apply {
            accountName = "mia_plays"
            gameName = "Cloud Racer"
            gameId = 501
        })
        val host = host()
        AssistantActivity.startFrom(host)
        val assistant = opened(host, AssistantActivity::class.java)

        assertEquals(listOf("mia_plays"), texts(assistant.window.decorView, R.id.item_account_name))
        assertEquals(listOf("Cloud Racer"), texts(assistant.window.decorView, R.id.item_game_name))
    }

    @Test
    fun theCommentCentreShowsTheRepliesToMyPosts() {
        val host = host()
        MessageCenterCommentActivityV2.launch(host)
        val comments = opened(host, MessageCenterCommentActivityV2::class.java)

        waitFor { texts(comments.window.decorView, R.id.iv_message_replay_text).isNotEmpty() }
        assertTrue(texts(comments.window.decorView, R.id.iv_message_replay_text).any { it.contains("Nice run!") })
    }

    @Test
    fun theClubCentreShowsTheClubNotices() {
        val host = host()
        MessageCenterSocietyActivity.start(host)
        val clubs = opened(host, MessageCenterSocietyActivity::class.java)

        waitFor { texts(clubs.window.decorView, R.id.tv_message_content).isNotEmpty() }
        assertEquals(listOf("Lantern Guild meets tonight"), texts(clubs.window.decorView, R.id.tv_message_content))
    }
}
