package com.valvavia.sly.android.activity.message

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MessageCenterDetailActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Message centre details: the system notices of a sender, opened the way a system row opens them. */
@RunWith(RobolectricTestRunner::class)
class MessageCenterDetailTest : SeededJobsTest("messages") {

    @Test
    fun showsTheNoticesOfTheSystemSender() {
        // The host exists only to receive the start call, so the detail screen gets exactly the
        // extras that start put on its intent.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MessageCenterDetailActivity.start(host, 1)
        val started = shadowOf(host).nextStartedActivity
        val detail = Robolectric.buildActivity(MessageCenterDetailActivity::class.java, started).setup().get()

        assertEquals(detail.getString(R.string.system_notify), detail.findViewById<TextView>(R.id.tv_title1)!!.text.toString())
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)!!
        // This polls for up to ten seconds. Each pass sleeps so that replies can arrive, then
        // idles the main looper so their callbacks run. The loop ends early once two rows exist.
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter?.itemCount != 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the deadline passed first, this assertion reports the missing rows.
        assertEquals(2, list.adapter?.itemCount)
        // Checks that the page request carried the sender given to start.
        assertTrue(backend.requests().any { it.path == "/japi/yoo/message/page" && it.query.orEmpty().contains("sender=1") })
    }

    /** A plain notice row shows its title, text and time only: the other kinds' sections stay hidden. */
    @Test
    fun aNoticeRowShowsOnlyItsOwnSection() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MessageCenterDetailActivity.start(host, 1)
        val detail = Robolectric.buildActivity(MessageCenterDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The row views hold no notice text until they are bound. Waiting for both content texts
        // means the seeded rows are on screen.
        waitFor { allRows(detail.window.decorView, R.id.iv_message_content).size == 2 }

        // The whole row is the parent of the first row's time view.
        val row = rowViews<View>(detail.window.decorView, R.id.iv_message_list_time).first().parent as View
        val shown = mutableListOf<String>()
        // Depth-first, in child order, this collects only the texts that are shown and non-empty.
        // A section hidden in the row adds nothing.
        fun walk(v: View) {
            if (v is TextView && v.isShown && v.text.isNotEmpty()) shown += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(row)
        // The first collected text is left out. The rest must match exactly, so any text from
        // another kind's section would add an entry and fail the test.
        assertEquals(listOf("System", "Your outfit expires tomorrow"), shown.drop(1))
    }

    /** Deleting a notice from its row's long-press menu removes the row. */
    @Test
    fun deletingANoticeRemovesItsRow() {
        // The delete request needs a reply, or the row would never be removed.
        answer("/japi/yoo/messages/delete" to "{}")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MessageCenterDetailActivity.start(host, 1)
        val detail = Robolectric.buildActivity(MessageCenterDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { allRows(detail.window.decorView, R.id.iv_message_content).size == 2 }

        // A long press on the first row's content view opens its menu. The delete button is then
        // found from the window's root view, by an id from the com.synenix.cloudgame resources.
        longPress(rowViews<View>(detail.window.decorView, R.id.iv_message_content_view).first())
        tap(detail.window.decorView.rootView.findViewById(com.synenix.cloudgame.R.id.tv_message_delete))
        waitFor { allRows(detail.window.decorView, R.id.iv_message_content).size == 1 }
        // Only the second notice is left, so it was the first row that was deleted.
        assertEquals(listOf("Welcome back"), allRows(detail.window.decorView, R.id.iv_message_content))
        assertTrue(sent("/japi/yoo/messages/delete").single().body.contains("arg1=1"))
    }

    /** A shielded sender shows the shield tag; 取消屏蔽 in the more menu lifts it with a toast. */
    @Test
    fun unshieldingTheSenderFromTheMoreMenuDropsItsTag() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MessageCenterDetailActivity.start(host, 1)
        val detail = Robolectric.buildActivity(MessageCenterDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val tag = detail.findViewById<View>(R.id.iv_message_shield_tag)
        // The tag shows only after the sender's state has been loaded.
        waitFor { tag.isShown }
        assertTrue(tag.isShown)

        tap(detail.findViewById(R.id.iv_message_nav_more))
        // The lambda finds the menu row again once the popup has settled. It taps the row that
        // holds the matching text, not the text view itself.
        tapOnceSettled { rowViews<TextView>(detail.window.decorView.rootView, R.id.tv_text).first { it.text.toString() == "取消屏蔽" }.parent as View }
        // The wait needs both the hidden tag and the toast, because they come from the same reply.
        waitFor { !tag.isShown && "取消屏蔽成功" in toasts() }
        assertTrue(!tag.isShown && sent("/japi/yoo/shield/remove").single().body.contains("societyNo=10000"))
    }

    /** A live reminder's more button opens the owner's card; its toggle turns the reminder on with a toast. */
    @Test
    fun theLiveReminderToggleTurnsTheReminderOn() {
        SharedPreferenceUtil.setToken("tok-messages") // signed in: the owner's card asks the owner's profile
        // The msgTepParam is a JSON string inside the JSON, so its quotes are escaped. Here isFans
        // is 1.
        answer("/japi/yoo/message/page" to """{"totalCount":1,"list":[{"id":13,"code":"relayReminder","name":"System","content":"Mia is live",
            "msgTepParam":"{\"isFans\":1,\"ownerId\":2001}","sendTime":"2026-12-14 09:00:00","processStatus":0}]}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MessageCenterDetailActivity.start(host, 1)
        val detail = Robolectric.buildActivity(MessageCenterDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { rowViews<View>(detail.window.decorView, com.synenix.cloudgame.R.id.iv_more_action).isNotEmpty() }

        tap(rowViews<View>(detail.window.decorView, com.synenix.cloudgame.R.id.iv_more_action).first())
        // This is a function so that each call looks the view up again; it may be null until the
        // card opens.
        fun toggle() = detail.window.decorView.findViewById<TextView>(R.id.tv_live_remind)
        waitFor { toggle()?.isShown == true }
        tap(toggle())
        waitFor { "已开启开播提醒" in toasts() }
        assertTrue(sent("/japi/yoo/live/remind").single().query.orEmpty().contains("newStatus=1"))
    }

    /** A close-friend request among the notices: "通过" sends the answer and the row then reads agreed. */
    @Test
    fun agreeingToAFriendRequestMarksTheRowAgreed() {
        // One call sets replies for both paths: the page holding the request and the approve call.
        answer(
            "/japi/yoo/message/page" to """{"totalCount":1,"list":[{"id":11,"code":"friendshipApply","name":"System","content":"Racer Fan asks to be friends",
                "msgTepParam":"{\"applyId\":5}","sendTime":"2026-12-14 09:00:00","processStatus":0}]}""",
            "/japi/yoo/friend/approve" to "{}"
        )
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MessageCenterDetailActivity.start(host, 1)
        val detail = Robolectric.buildActivity(MessageCenterDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { rowViews<TextView>(detail.window.decorView, R.id.tv_request_ok).isNotEmpty() }

        tapOnceSettled { rowViews<TextView>(detail.window.decorView, R.id.tv_request_ok).first() }
        // firstOrNull keeps the wait from throwing while no status row exists yet.
        waitFor { allRows(detail.window.decorView, R.id.tv_request_status).firstOrNull() == "已同意" }
        assertEquals("已同意", allRows(detail.window.decorView, R.id.tv_request_status).first())
        // single fails if the approve request was sent never or more than once.
        assertTrue(backend.requests().single { it.path == "/japi/yoo/friend/approve" }.query.orEmpty().contains("applyId=5"))
    }

    /** A live reminder whose parameters name no isFans shows its row, without the more button. */
    @Test
    fun aLiveReminderWithoutIsFansShowsWithoutTheMoreButton() {
        // The parameters name only ownerId.
        answer("/japi/yoo/message/page" to """{"totalCount":1,"list":[{"id":14,"code":"relayReminder","name":"System","content":"Mia is live",
            "msgTepParam":"{\"ownerId\":2001}","sendTime":"2026-12-14 09:00:00","processStatus":0}]}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MessageCenterDetailActivity.start(host, 1)
        val detail = Robolectric.buildActivity(MessageCenterDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Exact list equality: the row must show and must be the only one.
        waitFor { allRows(detail.window.decorView, R.id.iv_message_content) == listOf("Mia is live") }
        // The check is on isShown, so a more button that exists but is hidden passes, and so does
        // no more button at all.
        assertTrue(rowViews<View>(detail.window.decorView, com.synenix.cloudgame.R.id.iv_more_action).none { it.isShown })
    }
}
