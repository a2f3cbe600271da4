package com.valvavia.sly.android.activity.message

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.AddAccountActivity
import com.valvavia.sly.android.activity.AssistantActivity
import com.valvavia.sly.android.activity.ChoosePlatformGameActivity
import com.valvavia.sly.android.activity.CommentInputActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MessageCenterCommentActivityV2
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.MineSettingListActivity
import com.valvavia.sly.android.activity.RecentContactStrangerActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.activity.TeamChatSendGiftActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.TeamSendGiftSelectedActivity
import com.valvavia.sly.android.activity.MessageCenterDetailActivity
import com.valvavia.sly.android.api.TeamMessageShowAttachment
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.db.AccountDBManager
import com.valvavia.sly.android.db.MyAccountDBInfo
import com.valvavia.sly.android.fragment.ChatGiftFragment
import com.valvavia.sly.android.fragment.MyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Message jobs (recent contacts and club rows, strangers, team chat, gifts, the account assistant and adding an account,
 * the comment and club message centres), each screen started the way the app starts it, the backend stand-in answering
 * from seeds/messages.json and the NIM stand-in holding the messages sent.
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

    /** The rows that every shown list under [view] has laid out in its window and that hold a view with [id]. */
    private fun rows(view: View, id: Int): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v is RecyclerView && v.isShown) {
                (0 until v.childCount).map { v.getChildAt(it) }.filter { it.findViewById<View>(id) != null }.forEach { found += it }
            }
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return found
    }

    private fun texts(view: View, id: Int) = rows(view, id).map { it.findViewById<TextView>(id).text.toString() }

    /** Waits, the screens standing still, until the requests sent are answered, then hands the answers to the screens. */
    private fun answered() {
        val deadline = System.currentTimeMillis() + 10_000
        while (ok.HttpClient.okHttpClient.dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The club chat of club 100 with one message sent to it, shown. */
    private fun teamChatWithAMessage(): TeamMessageActivity {
        val host = host()
        TeamMessageActivity.start(host, "100")
        val chat = opened(host, TeamMessageActivity::class.java)
        waitFor { chat.findViewById<TextView>(R.id.tv_nick_name)!!.text.toString() == "Lantern Guild" }
        chat.findViewById<EditText>(R.id.input_message_et)!!.setText("hello club")
        tap(chat.findViewById(R.id.btn_send)!!)
        waitFor { rows(chat.window.decorView, R.id.message_item_avater_left).isNotEmpty() }
        return chat
    }

    /** A view of the popup over [chat] (the popup's dialog or the chat's window). */
    private fun pop(chat: Activity, id: Int): View? = listOfNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView, chat.window.decorView)
        .firstNotNullOfOrNull { it.findViewById<View>(id) }

    /** The club chat shows each sender's club level, from the club's member levels. */
    @Test
    fun aTeamChatShowsTheSendersClubLevel() {
        answer("/api/v3/user/other/profiles" to """[{"id":1001,"display_name":"Ann","avatar":""}]""")
        val chat = teamChatWithAMessage()
        fun level() = rows(chat.window.decorView, R.id.society_honor_level).first().findViewById<View>(R.id.society_honor_level)
        waitFor { level().visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, level().visibility)
        assertTrue(sent("/japi/social/society/member/levels").first().query.orEmpty().contains("sessionId=100"))
    }

    /** A member's card, opened from the club chat, follows the member back and shows the new state. */
    @Test
    fun aMemberFollowedBackFromTheClubChatShowsTheNewState() {
        val chat = teamChatWithAMessage()
        settle()
        tap(rows(chat.window.decorView, R.id.message_item_avater_left).first().findViewById(R.id.message_item_avater_left))
        fun action() = pop(chat, com.synenix.cloudgame.R.id.room_avatar_action) as TextView?
        waitFor { action()?.text?.toString() == "回关" }
        tap(action()!!)
        waitFor { action()?.text?.toString() == "互相关注" }
        assertEquals("互相关注", action()!!.text.toString())
        assertTrue(sent("/japi/yoo/follower/save").single().body.let { it.contains("followerId=2001") && it.contains("flag=1") })
    }

    @Test
    fun theMessagesTabListsTheRecentChats() {
        SharedPreferenceUtil.setToken("tok-messages")
        answer("/japi/social/society/mySociety" to """{"existSociety":true,"societyInfoResult":{"society":{"societyNo":"100"}}}""")
        sendText("2001", "see you at eight")
        sendText("100", "club night", SessionTypeEnum.Team)
        val host = host()
        MainActivity.start(host, forMessage = true)
        val main = opened(host, MainActivity::class.java)

        waitFor { texts(main.window.decorView, R.id.tv_content).any { it.contains("see you at eight") } }
        assertTrue(texts(main.window.decorView, R.id.tv_content).any { it.contains("see you at eight") })
        // Each row is named from its contact's profile.
        waitFor { texts(main.window.decorView, R.id.tv_name).containsAll(listOf("Mia", "Copper Finches")) }
        assertTrue(texts(main.window.decorView, R.id.tv_name).contains("Mia"))
        // The club's row is named from the club list.
        assertTrue(texts(main.window.decorView, R.id.tv_name).contains("Copper Finches"))
        assertTrue(sent("/japi/social/society/list").first().query.orEmpty().contains("socityIds=100"))
    }

    @Test
    fun aSystemSenderOnTheMessagesTabOpensItsNotices() {
        answer("/japi/yoo/unread/count" to """{"praiseUnReadCount":0,"fansUnReadCount":0,"commentUnReadCount":0,
            "unreadCountVos":[{"id":"10003","sender":1,"name":"System","lastMsgTitle":"Welcome aboard","sendTime":"2026-12-14 09:00:00","unReadCount":1}]}""")
        val host = host()
        MainActivity.start(host, forMessage = true)
        val main = opened(host, MainActivity::class.java)
        waitFor { texts(main.window.decorView, R.id.tv_content).contains("Welcome aboard") }
        val asked = sent("/japi/yoo/unread/count").size
        tapOnceSettled { rows(main.window.decorView, R.id.tv_content).first { it.findViewById<TextView>(R.id.tv_content).text.toString() == "Welcome aboard" } }

        // Opening marks the notices read: the list stays, and the messages tab asks its unread counts again.
        val notices = opened(main, MessageCenterDetailActivity::class.java)
        waitFor { notices.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 2 && sent("/japi/yoo/unread/count").size > asked }
        assertTrue(sent("/japi/yoo/unread/count").size > asked)
        assertEquals(2, notices.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount)
        assertTrue(backend.requests().any { it.path == "/japi/yoo/message/page" && it.query.orEmpty().contains("sender=1") })
    }

    /** The message centre, opened from the mine tab's message entry. */
    private fun messageCentre(): MessageCenterNewActivity {
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        tap(main.findViewById(R.id.main_tab_mine))
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(main).nextStartedActivity != null) Unit
        tap(main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().first().binding!!.myMessage)
        return opened(main, MessageCenterNewActivity::class.java)
    }

    /** 评论 in the message centre opens the comment centre, which marks its notices read: the centre's comment badge clears. */
    @Test
    fun openingTheCommentCentreClearsTheCommentBadge() {
        val centre = messageCentre()
        val badge = centre.findViewById<TextView>(R.id.iv_message_comment_new)
        waitFor { badge.isShown && quiet() }
        assertEquals("3", badge.text.toString())
        answer("/japi/yoo/message/list" to "{}",
            "/japi/yoo/unread/count" to """{"praiseUnReadCount":2,"fansUnReadCount":5,"commentUnReadCount":0,"unreadCountVos":[]}""")
        tap(centre.findViewById(R.id.item_comment))
        opened(centre, MessageCenterCommentActivityV2::class.java)
        waitFor { sent("/japi/yoo/message/list").isNotEmpty() && !badge.isShown }
        assertTrue(sent("/japi/yoo/message/list").single().query.orEmpty().contains("arg1=2"))
        assertFalse(badge.isShown)
    }

    /** The mine tab's message entry opens the message centre: the lele sender fills its own row, the club-notice row opens the club notices. */
    @Test
    fun theMineTabsMessageCentreOpensTheClubNotices() {
        answer("/japi/yoo/unread/count" to """{"praiseUnReadCount":0,"fansUnReadCount":0,"commentUnReadCount":0,"unreadCountVos":[
            {"id":"10001","sender":2,"name":"Lele","lastMsgTitle":"Your weekly picks","sendTime":"2026-12-14 08:00:00","unReadCount":1},
            {"id":"10002","sender":3,"name":"Club notices","lastMsgTitle":"Lantern Guild meets tonight","sendTime":"2026-12-14 09:00:00","unReadCount":1}]}""")
        val centre = messageCentre()
        waitFor {
            texts(centre.window.decorView, R.id.tv_content).contains("Lantern Guild meets tonight") &&
                centre.findViewById<TextView>(R.id.tv_lele_last_content).text.isNotEmpty()
        }

        assertEquals("Your weekly picks", centre.findViewById<TextView>(R.id.tv_lele_last_content).text.toString())
        tap(centre.findViewById(R.id.ll_message_lele))
        assertEquals(2, shadowOf(centre).nextStartedActivity.getIntExtra(MessageCenterDetailActivity.EXTRA_SENDER, 0))
        tapOnceSettled { rows(centre.window.decorView, R.id.tv_content).first { it.findViewById<TextView>(R.id.tv_content).text.toString() == "Lantern Guild meets tonight" } }
        val clubs = opened(centre, MessageCenterSocietyActivity::class.java)
        waitFor { texts(clubs.window.decorView, R.id.tv_message_content).isNotEmpty() }
    }

    /** 删除 (a long press on a conversation) removes its row and its IM contact, on the messages tab and in the mine tab's message centre. */
    @Test
    fun deletingAConversationRemovesItsRowAndContact() {
        fun delete(screen: Activity) {
            fun row() = rows(screen.window.decorView, R.id.tv_content).filter { it.findViewById<TextView>(R.id.tv_content).text.contains("see you at eight") }
            waitFor { row().isNotEmpty() }
            longPress(row().first().findViewById(R.id.ll_recent_contact_info))
            // The popup's 删除 (the rows hold a hidden one of the same id).
            fun delete(v: View): View? = if (v.id == com.synenix.cloudgame.R.id.tv_message_delete && v.isShown) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { delete(g.getChildAt(it)) } }
            tapOnceSettled { delete(screen.window.decorView.rootView)!! }
            waitFor { row().isEmpty() }
            assertTrue(NIMClient.getService(MsgService::class.java).queryRecentContactsBlock().none { it.contactId == "2001" })
        }
        sendText("2001", "see you at eight")
        val host = host()
        MainActivity.start(host, forMessage = true)
        val main = opened(host, MainActivity::class.java)
        delete(main)
        sendText("2001", "see you at eight")
        tap(main.findViewById(R.id.main_tab_mine))
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(main).nextStartedActivity != null) Unit
        tap(main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().first().binding!!.myMessage)
        delete(opened(main, MessageCenterNewActivity::class.java))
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
        tapOnceSettled { rows(main.window.decorView, R.id.tv_content).first { it.findViewById<TextView>(R.id.tv_content).text.contains("who are you") } }

        val strangers = opened(main, RecentContactStrangerActivity::class.java)
        waitFor { texts(strangers.window.decorView, R.id.tv_content).isNotEmpty() }
        assertTrue(texts(strangers.window.decorView, R.id.tv_content).any { it.contains("who are you") })
    }

    /** A club notice that names no user (its user ids left out): a tap on its nickname leaves the chat standing. */
    @Test
    fun aTapOnTheNicknameOfAClubNoticeWithoutUserIdsLeavesTheChat() {
        val notice = TeamMessageShowAttachment().apply { subtype = 1; template = "<nickname> 加入了社团"; nickname = "Ann" }
        NIMClient.getService(MsgService::class.java).sendMessage(MessageBuilder.createCustomMessage("100", SessionTypeEnum.Team, notice), false)
        val host = host()
        TeamMessageActivity.start(host, "100")
        val chat = opened(host, TeamMessageActivity::class.java)
        fun hint() = rows(chat.window.decorView, R.id.message_item_error_hint).map { it.findViewById<TextView>(R.id.message_item_error_hint) }
            .firstOrNull { it.isShown && it.text.contains("Ann") }
        waitFor { chat.findViewById<TextView>(R.id.tv_nick_name)!!.text.toString() == "Lantern Guild" && quiet() }
        pullDown(chat.findViewById(R.id.recycler_view)!!)
        waitFor { hint() != null }
        val hint = hint()!!
        tapAt(hint) {
            // A point of the nickname's line that the text's own layout places on the nickname.
            val text = hint.text as Spanned
            val link = text.getSpans(0, text.length, ClickableSpan::class.java).first()
            val line = hint.layout.getLineForOffset(text.getSpanStart(link))
            val x = (0 until hint.width).first { x ->
                hint.layout.getOffsetForHorizontal(line, x.toFloat()).let { link in text.getSpans(it, it, ClickableSpan::class.java) } }
            (hint.totalPaddingLeft + x.toFloat()) to (hint.totalPaddingTop + (hint.layout.getLineTop(line) + hint.layout.getLineBottom(line)) / 2f)
        }
        assertFalse(chat.isFinishing)
    }

    @Test
    fun aTeamChatShowsTheClubAndSendsToItsTeam() {
        val host = host()
        TeamMessageActivity.start(host, "100")
        val chat = opened(host, TeamMessageActivity::class.java)

        val name = chat.findViewById<TextView>(R.id.tv_nick_name)!!
        waitFor { name.text.toString() == "Lantern Guild" }
        assertEquals("Lantern Guild", name.text.toString())
        // No relay answered: the 接力房 card stays hidden.
        waitFor { quiet() }
        assertFalse(chat.findViewById<View>(R.id.fl_relay_area)!!.isShown)

        chat.findViewById<EditText>(R.id.input_message_et)!!.setText("hello club")
        tap(chat.findViewById(R.id.btn_send)!!)
        waitFor { NIMClient.getService(MsgService::class.java).queryRecentContactsBlock().isNotEmpty() }
        val recent = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock()
        assertTrue(recent.any { it.contactId == "100" && it.sessionType == SessionTypeEnum.Team && it.content == "hello club" })
    }

    /** A club chat opened before the IM service has logged in: once it has, a pull on the list shows the club's messages. */
    @Test
    fun aTeamChatOpenedBeforeTheImLoginShowsTheClubsMessagesOnceLoggedIn() {
        NIMClient.getService(AuthService::class.java).logout()
        val host = host()
        TeamMessageActivity.start(host, "100")
        val chat = opened(host, TeamMessageActivity::class.java)
        waitFor { chat.findViewById<TextView>(R.id.tv_nick_name)!!.text.toString() == "Lantern Guild" && quiet() }

        NIMClient.getService(AuthService::class.java).login(LoginInfo("1001", "token"))
        sendText("100", "hello club", SessionTypeEnum.Team)
        pullDown(chat.findViewById(R.id.recycler_view)!!)
        waitFor { quiet() }
        assertEquals(listOf("hello club"), texts(chat.window.decorView, R.id.tv_text_msg_body))
    }

    /** The club chat's more panel shows its actions side by side in one row, 赠送礼物 first, their tops level. */
    @Test
    fun theClubChatsMorePanelShowsItsActionsLevelInOneRow() {
        val host = host()
        TeamMessageActivity.start(host, "100")
        val chat = opened(host, TeamMessageActivity::class.java)
        waitFor { chat.findViewById<TextView>(R.id.tv_nick_name)!!.text.toString() == "Lantern Guild" }
        tap(chat.findViewById(R.id.iv_more_action)!!)
        settle()
        val actions = rows(chat.window.decorView, R.id.title)
        assertEquals(listOf("赠送礼物", "分享社团"), actions.map { it.findViewById<TextView>(R.id.title).text.toString() })
        val (gift, share) = actions.map { IntArray(2).also { at -> it.getLocationInWindow(at) } }
        assertEquals("the actions' tops", gift[1], share[1])
        assertTrue("分享社团 right of 赠送礼物", share[0] > gift[0])
    }

    @Test
    fun aGiftFromTheClubChatGoesToAPickedMemberAndShowsInTheChat() {
        SharedPreferenceUtil.setUser("""{"uid":1001,"display_name":"Ann","balance":"10"}""")
        val host = host()
        TeamMessageActivity.start(host, "100")
        val chat = opened(host, TeamMessageActivity::class.java)
        waitFor { chat.findViewById<TextView>(R.id.tv_nick_name)!!.text.toString() == "Lantern Guild" }
        // The chat's more panel, gift action.
        tap(chat.findViewById(R.id.iv_more_action)!!)
        tapOnceSettled { rows(chat.window.decorView, R.id.title).first { it.findViewById<TextView>(R.id.title).text == "赠送礼物" } }
        val toGifts = shadowOf(chat).peekNextStartedActivityForResult().intent
        val gifts = opened(chat, TeamChatSendGiftActivity::class.java)
        waitFor { texts(gifts.window.decorView, R.id.item_name).contains("Rose") }
        assertTrue(backend.requests().any { it.path == "/japi/yoo/section/goods" && it.query.orEmpty().contains("key=chat_gift_goods") })

        val tabs = gifts.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("礼物", "背包", "密友", "装扮"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.content).text.toString() })

        // The member picker (the 送给 row, its hint until a member is picked) lists the club's members; the chosen one
        // comes back to the gift screen.
        assertEquals("选择赠送对象", gifts.findViewById<TextView>(R.id.tv_name)!!.hint.toString())
        tap(gifts.findViewById(R.id.ll_select_user)!!)
        val toPicker = shadowOf(gifts).peekNextStartedActivityForResult().intent
        val picker = opened(gifts, TeamSendGiftSelectedActivity::class.java)
        waitFor { texts(picker.window.decorView, R.id.tv_name).contains("Mia") }
        val search = picker.findViewById<EditText>(R.id.search_edit)
        assertTrue(search.hint.toString() == "请输入昵称" && search.width == (search.parent as View).width)
        assertTrue(sent("/japi/social/society/members").single().query.orEmpty().contains("societyNo=100"))
        tapOnceSettled { rows(picker.window.decorView, R.id.tv_name).first() }
        shadowOf(gifts).receiveResult(toPicker, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("Mia", gifts.findViewById<TextView>(R.id.tv_name)!!.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val giftTab = gifts.supportFragmentManager.fragments.filterIsInstance<ChatGiftFragment>().first { it.arguments?.getString("tab_key") == "礼物" }
        tapOnceSettled { rows(giftTab.requireView(), R.id.item_name).first() }
        // The picked cell looks picked: its background turns to the picked frame (a plain cell shows none).
        val picked = rows(giftTab.requireView(), R.id.item_name).first()
        assertTrue(picked.isSelected && picked.background?.current is android.graphics.drawable.GradientDrawable)
        tap(gifts.findViewById(R.id.tv_send)!!)
        waitFor { gifts.window.decorView.rootView.findViewById<View>(com.synenix.cloudgame.R.id.btn_ok) != null }
        tap(gifts.window.decorView.rootView.findViewById(com.synenix.cloudgame.R.id.btn_ok))
        // The gift's answer (its gift log id) makes the gift card, which the gift screen sends as it closes.
        waitFor { gifts.isFinishing }
        assertTrue(backend.requests().single { it.path == "/japi/yoo/gift/give" }.body.let { it.contains("toUserId=2001") && it.contains("num=1") })

        // The gift card the gift screen sent is added to the open chat.
        shadowOf(chat).receiveResult(toGifts, shadowOf(gifts).resultCode, shadowOf(gifts).resultIntent)
        assertTrue(chat.messages.any { it.sessionId == "100" && it.content == "Ann送了一个礼物" && (it.attachment as com.valvavia.sly.android.api.ShareCardAttachment).gift_log_id == "G7" })
    }

    /**
     * The account assistant, opened from its row in the settings (the mine tab's settings button opens them). As on a
     * device, the app's data directory already holds its databases (the settings count it in the cache size).
     */
    private fun assistantFromSettings(): AssistantActivity {
        val host = host()
        host.openOrCreateDatabase("account.db", 0, null).close()
        MineSettingListActivity.start(host)
        val settings = opened(host, MineSettingListActivity::class.java)
        tap(settings.findViewById(R.id.setting_assistant))
        return opened(settings, AssistantActivity::class.java)
    }

    @Test
    fun theAssistantListsTheStoredGameAccounts() {
        AccountDBManager.getInstance()!!.insertAccount(MyAccountDBInfo().apply {
            accountName = "mia_plays"
            gameName = "Cloud Racer"
            gameId = 501
        })
        val assistant = assistantFromSettings()

        assertEquals(listOf("mia_plays"), texts(assistant.window.decorView, R.id.item_account_name))
        assertEquals(listOf("Cloud Racer"), texts(assistant.window.decorView, R.id.item_game_name))
    }

    /** Editing a stored account: its edit button opens it, and a new remark is saved on it (it is not taken for a second account of its name). */
    @Test
    fun theAssistantSavesAnEditedAccount() {
        SharedPreferenceUtil.setUser("""{"uid":1001,"display_name":"Ann","balance":"10"}""")
        SharedPreferenceUtil.setFirstAddNumberAssistant(false)
        val store = AccountDBManager.getInstance()!!
        store.allAccounts.forEach { store.delete(it.id) }
        store.insertAccount(MyAccountDBInfo().apply { accountName = "kai_runs"; accountPassword = "c2VjcmV0"; gameName = "Cloud Racer"; gameId = 501; type = 2 })
        try {
            val assistant = assistantFromSettings()
            tap(rows(assistant.window.decorView, R.id.item_edit).single().findViewById(R.id.item_edit))
            val edit = opened(assistant, AddAccountActivity::class.java)
            edit.findViewById<EditText>(R.id.et_remark).setText("main")
            tap(edit.findViewById(R.id.tv_save))

            assertTrue(edit.isFinishing)
            assertEquals("main", store.findByGameAndAccount(501, "kai_runs")!!.accountRemark)
        } finally {
            store.allAccounts.forEach { store.delete(it.id) }
        }
    }

    /** On a fresh install no public key is stored: the first save fetches it, the next one stores the account encrypted. */
    @Test
    fun theAssistantSavesANewAccountOnceItHasThePublicKey() {
        SharedPreferenceUtil.setFirstAddNumberAssistant(false)
        // The preferences and the store outlive a test: no key and no account, as on a fresh install.
        SharedPreferenceUtil.setAccountPublic("")
        val store = AccountDBManager.getInstance()!!
        store.allAccounts.forEach { store.delete(it.id) }
        val assistant = assistantFromSettings()
        tap(assistant.findViewById(R.id.add_account_text))
        val add = opened(assistant, AddAccountActivity::class.java)
        tap(add.findViewById(R.id.tv_game_name))
        val toPicker = shadowOf(add).peekNextStartedActivityForResult().intent
        val picker = opened(add, ChoosePlatformGameActivity::class.java)
        waitFor { texts(picker.window.decorView, R.id.item_name).isNotEmpty() }
        tap(rows(picker.window.decorView, R.id.item_name).first())
        shadowOf(add).receiveResult(toPicker, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        add.findViewById<EditText>(R.id.et_account).setText("farmer01")
        add.findViewById<EditText>(R.id.et_password).setText("plain-pw")

        tap(add.findViewById(R.id.tv_save))
        waitFor { sent("/japi/yoo/account/public").isNotEmpty() }
        answered()
        assertTrue(!add.isFinishing && store.findByGameAndAccount(301, "farmer01") == null)
        tap(add.findViewById(R.id.tv_save))
        assertTrue(add.isFinishing)
        val saved = store.findByGameAndAccount(301, "farmer01")!!
        store.delete(saved.id)
        assertEquals("v2", saved.rsaVersion)
    }

    @Test
    fun theCommentCentreShowsTheRepliesToMyPosts() {
        val host = host()
        MessageCenterCommentActivityV2.launch(host)
        val comments = opened(host, MessageCenterCommentActivityV2::class.java)

        waitFor { texts(comments.window.decorView, R.id.iv_message_replay_text).isNotEmpty() }
        assertTrue(texts(comments.window.decorView, R.id.iv_message_replay_text).any { it.contains("Nice run!") })

        // The two tabs read 帖子 and 评测; touching 评测 asks for the replies to my reviews.
        val tabs = comments.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("帖子", "评测"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.content).text.toString() })
        tap(tabs.getTabAt(1)!!.view)
        waitFor { sent("/japi/yoo/replied/comments").isNotEmpty() }
        assertEquals(1, sent("/japi/yoo/replied/comments").size)
    }

    /** A pull down on the comment centre, after its second page loaded, asks for the first page again. */
    @Test
    fun aPullDownOnTheCommentCentreReloadsFromTheFirstPage() {
        val replies = (1..20).joinToString(",") { """{"id":$it,"content":"Reply $it","post":{"id":9,"type":1,"content":"My speedrun"},"user":{"id":2001,"nickname":"Mia"}}""" }
        answer("/japi/yoo/replied/messages" to """{"total":40,"per_page":20,"data":[$replies]}""")
        val host = host()
        MessageCenterCommentActivityV2.launch(host)
        val comments = opened(host, MessageCenterCommentActivityV2::class.java)
        val list = { rows(comments.window.decorView, R.id.iv_message_replay_text).first().parent as RecyclerView }
        val pages = { sent("/japi/yoo/replied/messages").map { r -> r.query!!.split("&").first { it.startsWith("page=") } } }
        waitFor { texts(comments.window.decorView, R.id.iv_message_replay_text).isNotEmpty() }
        waitFor { swipeUp(list()); "page=2" in pages() && quiet() }
        waitFor { pullDown(list()); pages().size >= 3 }
        assertEquals(listOf("page=1", "page=2", "page=1"), pages().take(3))
    }

    @Test
    fun aReplyFromTheCommentCentreIsSentOnce() {
        val host = host()
        MessageCenterCommentActivityV2.launch(host)
        val comments = opened(host, MessageCenterCommentActivityV2::class.java)
        waitFor { texts(comments.window.decorView, R.id.iv_replay_btn).isNotEmpty() }
        tapOnceSettled { rows(comments.window.decorView, R.id.iv_replay_btn).first().findViewById(R.id.iv_replay_btn) }

        val input = opened(comments, CommentInputActivity::class.java)
        input.findViewById<EditText>(R.id.input_message_et).setText("Thanks!")
        tap(input.findViewById(R.id.btn_send))
        assertTrue(input.isFinishing)
        // The system hands the input's result back to the comment centre as the input closes.
        shadowOf(comments).receiveResult(input.intent, shadowOf(input).resultCode, shadowOf(input).resultIntent)
        waitFor { sent("/japi/yoo/post/comment/send").isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, sent("/japi/yoo/post/comment/send").size)
        assertTrue(sent("/japi/yoo/post/comment/send").single().body.contains("Thanks"))
    }

    @Test
    fun theClubCentreShowsTheClubNotices() {
        val host = host()
        MessageCenterSocietyActivity.start(host)
        val clubs = opened(host, MessageCenterSocietyActivity::class.java)

        waitFor { texts(clubs.window.decorView, R.id.tv_message_content).isNotEmpty() }
        assertEquals(listOf("Lantern Guild meets tonight"), texts(clubs.window.decorView, R.id.tv_message_content))
    }

    @Test
    fun deletingAClubNoticeRemovesItsRow() {
        answer(
            "/japi/social/society/messages" to """{"totalCount":2,"totalPageCount":1,"list":[
                {"id":41,"msgType":0,"readTime":"","sendTime":0,"societyNo":100,"content":"Lantern Guild meets tonight","status":0,"applyId":0,"applyStatus":0},
                {"id":42,"msgType":0,"readTime":"","sendTime":0,"societyNo":100,"content":"Welcome, Mia","status":0,"applyId":0,"applyStatus":0}]}""",
            "/japi/yoo/delete/message" to "{}"
        )
        val host = host()
        MessageCenterSocietyActivity.start(host)
        val clubs = opened(host, MessageCenterSocietyActivity::class.java)
        waitFor { texts(clubs.window.decorView, R.id.tv_message_content).size == 2 }

        longPress(rows(clubs.window.decorView, R.id.ll_message_content_view).first().findViewById(R.id.ll_message_content_view))
        settle()
        tap(clubs.window.decorView.rootView.findViewById(com.synenix.cloudgame.R.id.tv_message_delete))
        waitFor { texts(clubs.window.decorView, R.id.tv_message_content).size == 1 }
        assertEquals(listOf("Welcome, Mia"), texts(clubs.window.decorView, R.id.tv_message_content))
        assertTrue(sent("/japi/yoo/delete/message").single().query.orEmpty().contains("arg1=1"))
    }

    /** A member's report from the club chat goes through the upload and the captcha to the backend. */
    @Test
    fun aMemberIsReportedFromTheClubChat() {
        val chat = teamChatWithAMessage()
        settle()
        tapOnceSettled { rows(chat.window.decorView, R.id.message_item_avater_left).first().findViewById(R.id.message_item_avater_left) }
        fun pop(id: Int): View? = pop(chat, id)
        waitFor { pop(com.synenix.cloudgame.R.id.room_info_more)?.isShown == true }
        tap(pop(com.synenix.cloudgame.R.id.room_info_more)!!)
        // The card's more menu: its "举报" row.
        tapOnceSettled { rows(pop(com.synenix.cloudgame.R.id.room_info_more)!!.rootView, R.id.tv_text).first { it.findViewById<TextView>(R.id.tv_text).text == "举报" } }
        waitFor { settle(); pop(R.id.report_et) != null }
        val root = pop(R.id.report_et)!!.rootView
        fun named(v: View): View? = if (v is TextView && v.text.toString() == "广告") v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { named(g.getChildAt(it)) } }
        tapOnceSettled { rows(root, R.id.report_rv); named(root.findViewById(R.id.report_rv))!! } // rows lays the report types out
        root.findViewById<TextView>(R.id.report_et).text = "This member keeps posting adverts in the club"
        tap(root.findViewById(R.id.report_btn))
        waitFor { sent("/japi/yoo/user/report").isNotEmpty() && quiet() }
        assertTrue("举报成功" in toasts())
        assertEquals(1, sent("/japi/yoo/senseboot/register").size)
        val body = sent("/japi/yoo/user/report").single().body
        assertTrue(body, listOf("This member keeps posting adverts in the club", "c-1", "geetestChallenge", "geetestValidate", "geetestSeccode", "geetestStatus").all(body::contains))
    }
}
