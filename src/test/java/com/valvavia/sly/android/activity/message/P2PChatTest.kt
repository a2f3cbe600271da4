package com.valvavia.sly.android.activity.message

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.netease.nimlib.sdk.LocalIm
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.activity.TeamChatSendGiftActivity
import com.valvavia.sly.android.api.ShareCardAttachment
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * One-to-one chat: opened the way a contact row opens it (P2PMessageActivity.startWithUserInfo), it shows the other
 * user's name from the backend; a typed text is sent, shown in the list and becomes the recent contact; a received card
 * with an id is asked for.
 */
@RunWith(RobolectricTestRunner::class)
class P2PChatTest : SeededJobsTest("messages") {

    @Before
    fun setUp() {
        // The main screen logs in to the IM service like this once the user is signed in.
        val login = LoginInfo("1001", "token")
        NIMClient.getService(AuthService::class.java).login(login)
        CacheMemoryStaticUtils.put("nim_login_account", login)
    }

    @After
    fun tearDown() {
        NIMClient.getService(AuthService::class.java).logout()
    }

    @Test
    fun sendsATextToTheOtherUser() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        P2PMessageActivity.startWithUserInfo(host, P2PUserInfo().apply { sly_userId = "2001" })
        val started = shadowOf(host).nextStartedActivity
        val chat = Robolectric.buildActivity(P2PMessageActivity::class.java, started).setup().get()

        val name = chat.findViewById<TextView>(R.id.tv_nick_name)!!
        waitFor { name.text.toString() == "Mia" }
        assertEquals("Mia", name.text.toString())

        chat.findViewById<EditText>(R.id.input_message_et)!!.setText("hello Mia")
        tap(chat.findViewById(R.id.btn_send)!!)
        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { allRows(chat.window.decorView, R.id.tv_text_msg_body).isNotEmpty() }
        assertEquals(1, list.adapter?.itemCount)
        assertEquals(listOf("hello Mia"), allRows(chat.window.decorView, R.id.tv_text_msg_body))

        val recent = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock()
        assertTrue(recent.any { it.contactId == "2001" && it.content == "hello Mia" })
        assertTrue(backend.requests().any { it.path == "/japi/yoo/v2/room/avatar/info" })
    }

    /** A card the other user sent with its id: tapping it asks for that card (P2PMessageCallback takes the answer). */
    @Test
    fun aReceivedCardWithAnIdIsAskedFor() {
        SharedPreferenceUtil.setUser("""{"uid":1001}""")
        val card = ShareCardAttachment(title = "Play card", desc = "Two hours of play").apply { card_id = "c-77" }
        LocalIm.get().receive(AppUtil.buildNimAccount("2001", "1001"), "Play card", card)
        val host = host()
        P2PMessageActivity.startWithUserInfo(host, P2PUserInfo().apply { sly_userId = "2001" })
        val chat = opened(host, P2PMessageActivity::class.java)
        waitFor { rowViews<View>(chat.window.decorView, R.id.ll_share_card_msg_body).any { it.isShown } }
        tap(rowViews<View>(chat.window.decorView, R.id.ll_share_card_msg_body).first { it.isShown })
        waitFor { sent("/japi/yoo/card/send").isNotEmpty() }
        assertTrue(sent("/japi/yoo/card/send").single().body.contains("id=c-77"))
    }

    /** 更多: 屏蔽消息 and 拉黑 each send their request and show its answer; 赠送礼物 opens the gift screen for this user. */
    @Test
    fun theMoreMenuShieldsBlocksAndOpensTheGiftScreen() {
        val host = host()
        P2PMessageActivity.startWithUserInfo(host, P2PUserInfo().apply { sly_userId = "2001" })
        val chat = opened(host, P2PMessageActivity::class.java)
        waitFor { chat.findViewById<TextView>(R.id.tv_nick_name)!!.text.toString() == "Mia" }
        val toasts = { shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map { it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() } }
        fun pick(item: String) {
            tap(chat.findViewById(R.id.tv_more)!!)
            val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            tapOnceSettled { (0 until menu.childCount).map { menu.getChildAt(it) }.first { (it as TextView).text == item } }
            settle() // the list runs a row's click once its pressed state has shown
        }
        pick("屏蔽消息")
        waitFor { sent("/japi/yoo/shield/add").isNotEmpty() && quiet() }
        assertTrue("已屏蔽该用户消息" in toasts())
        assertTrue(sent("/japi/yoo/shield/add").single().body.contains("societyNo=2001"))
        pick("拉黑")
        waitFor { sent("/japi/yoo/to/blacklist/move").isNotEmpty() && quiet() }
        assertTrue("已拉黑" in toasts())
        assertTrue(sent("/japi/yoo/to/blacklist/move").single().query.orEmpty().contains("userId=2001"))
        pick("赠送礼物")
        val gifts = opened(chat, TeamChatSendGiftActivity::class.java)
        assertEquals("Mia", gifts.findViewById<TextView>(R.id.tv_name)!!.text.toString())
    }
}
