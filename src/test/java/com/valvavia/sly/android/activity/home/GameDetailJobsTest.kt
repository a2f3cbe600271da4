package com.valvavia.sly.android.activity.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.CommentInputActivity
import com.valvavia.sly.android.activity.CommentTestActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import per.wsj.library.AndRatingBar
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A game's detail page and its tabs, opened the way the app opens it (GameDetailActivity.start), with
 * the backend stand-in answering from seeds/home.json. The live view's package is instrumented so its
 * System.loadLibrary of the native RTS player (not on this machine) is a no-op.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valvavia.sly.android.sdk.view"])
class GameDetailJobsTest : SeededJobsTest("home") {

    @Before
    fun setUp() {
        SharedPreferenceUtil.setToken("tok-home")
    }

    /** Opens game 801's detail page from a host screen. */
    private fun openDetail(): GameDetailActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GameDetailActivity.start(host, 801L)
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(GameDetailActivity::class.java, intent).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.title_des).text.toString() == "Cloud Racer 2" }
        return detail
    }

    /** Touches the detail's tab [index]: on the second strip while the header is taller than the screen, else on the one pinned under it. */
    private fun tapTab(detail: GameDetailActivity, index: Int) = tapOnceSettled {
        val two = detail.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_detail_two)
        (if (two.isShown) two else detail.findViewById(R.id.tab_detail)).getTabAt(index)!!.view
    }

    @Test
    fun detailShowsTheGameAndCollectsIt() {
        val detail = openDetail()
        assertEquals("Cloud Racer 2", detail.findViewById<TextView>(R.id.title_des).text.toString())
        assertTrue(sent("/japi/yoo/game/detail").first().query!!.contains("gameId=801"))

        tap(detail.findViewById(R.id.collect_img))
        waitFor { sent("/japi/yoo/game/collect").isNotEmpty() }
        assertTrue(sent("/japi/yoo/game/collect").single().body.contains("801"))
    }

    @Test
    fun aGameNotOutYetLoadsItsDetailOnceAndIsReservedFromIt() {
        val seed = com.google.gson.JsonParser.parseString(javaClass.getResource("/seeds/home.json")!!.readText()).asJsonObject
        answer("/japi/yoo/game/detail" to seed["/japi/yoo/game/detail"].asJsonObject["data"].asJsonObject.apply { addProperty("status", 0) }.toString())
        val detail = openDetail()
        val reserve = detail.findViewById<TextView>(R.id.rl_reserve_game)
        tap(reserve)
        waitFor { reserve.text.toString() == "已预约" }
        assertEquals("已预约", reserve.text.toString())
        assertTrue(sent("/japi/yoo/game/reserve").single().query!!.contains("id=801"))
        settle()
        assertEquals(1, sent("/japi/yoo/game/detail").size) // the page does not reload itself
        assertEquals(1, sent("/japi/yoo/reserve/status").size)
    }

    @Test
    fun commentsTabListsTheCommentsAndLikesOne() {
        val detail = openDetail()
        // The page's delayed tab pick runs first, and the star's click listener drops clicks within its
        // interval of clock start: let the clock run on.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tapTab(detail, 2)
        val root = detail.window.decorView
        waitFor { allRows(root, R.id.tv_comment).contains("Smooth even on a phone") }
        assertTrue(allRows(root, R.id.tv_comment).contains("Smooth even on a phone"))

        fun find(v: View): View? = if (v.id == R.id.vg_star && v.isShown) v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        waitFor { ok.HttpClient.okHttpClient.dispatcher.runningCallsCount() == 0 } // the page's list loads are in
        shadowOf(Looper.getMainLooper()).idle()
        tapTab(detail, 2)
        waitFor { allRows(root, R.id.tv_comment).isNotEmpty() && find(root) != null }
        tapOnceSettled { find(root)!! }
        waitFor { sent("/japi/yoo/comment/star").isNotEmpty() }
        assertTrue(sent("/japi/yoo/comment/star").single().body.contains("9501"))
        // the liked comment counts one more (its row is redrawn after the like animation)
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); allRows(root, R.id.tv_star_num).contains("4") }
        assertTrue(allRows(root, R.id.tv_star_num).contains("4"))
    }

    @Test
    fun roomsAndRankingTabsListTheGamesRoomsAndPlayers() {
        val detail = openDetail()
        val root = detail.window.decorView
        waitFor { allRows(root, R.id.item_room_name).contains("Racer Lounge") }
        assertTrue(allRows(root, R.id.item_room_name).contains("Racer Lounge"))

        tapTab(detail, 1)
        waitFor { allRows(root, R.id.tv_user_name).contains("Racer Fan") }
        assertTrue(allRows(root, R.id.tv_user_name).contains("Racer Fan"))
        assertTrue(sent("/japi/yoo/duration/leaderboard").first().query!!.contains("801"))
    }

    /** Share: the detail's share button asks the club, then the game's share links; the share board's 复制链接 copies the link. */
    @Test
    fun shareButtonOpensTheShareBoardWithTheGamesLink() {
        val detail = openDetail()
        tap(detail.findViewById(R.id.share_img))
        waitFor { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        assertTrue(sent("/japi/yoo/game/share/links").single().query!!.contains("roomId=801"))
        val board = (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView
        settle()
        val copy = (0 until board.childCount).first { (board.getChildAt(it) as TextView).text == "复制链接" }
        assertTrue(board.getChildAt(copy).let { it.isShown && it.width > 0 && it.height > 0 })
        tap(board.getChildAt(copy))
        settle()
        val clip = detail.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("https://share.example/g/801", clip.getItemAt(0).text.toString())
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text laid out as on a device
    fun commentsTabWritesAReview() {
        val detail = openDetail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tapTab(detail, 2)
        val root = detail.window.decorView
        waitFor { allRows(root, R.id.tv_comment).contains("Smooth even on a phone") }

        // 开始评测, the score block and one sort bar lie above the comments, readable
        val start = root.findViewById<TextView>(R.id.btn_start_comment_test)
        fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        val first = rowViews<TextView>((start.parent as View).findViewById(R.id.recycler_view), R.id.tv_comment).first()
        assertTrue(start.width >= 96 && start.height >= 72 && top(start) + start.height <= top(first))
        fun shown(v: View, id: Int): List<View> = listOf(v).filter { it.id == id && it.isShown } +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it), id) } } ?: emptyList())
        assertTrue(top(shown(root, R.id.rb_type_hot).single()) < top(first))
        tap(start)
        var next: Intent? = null
        waitFor { next = shadowOf(detail).nextStartedActivity; next != null }
        assertEquals(CommentTestActivity::class.java.name, next!!.component?.className)

        val write = Robolectric.buildActivity(CommentTestActivity::class.java, next).setup().get()
        waitFor { write.findViewById<TextView>(R.id.tv_game_name).text.toString() == "Cloud Racer 2" }
        write.findViewById<AndRatingBar>(R.id.ratingBar).rating = 4f
        write.findViewById<TextView>(R.id.et_comment).text = "Plays smoothly on my old phone too"
        tap(write.findViewById(R.id.btn_commit))
        waitFor { write.isFinishing }
        val body = java.net.URLDecoder.decode(sent("/japi/yoo/game/comment/submit").single().body, "UTF-8")
        assertTrue(body.contains("801") && body.contains("Plays smoothly on my old phone too"))
        assertTrue(write.isFinishing)
    }

    /** The detail page's comments tab, its comment tapped: the comment's own page. */
    private fun openComment(): CommentDetailActivity {
        val detail = openDetail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tapTab(detail, 2)
        val root = detail.window.decorView
        waitFor { allRows(root, R.id.tv_comment).contains("Smooth even on a phone") }

        fun find(v: View): View? = if (v.id == R.id.tv_comment && v.hasOnClickListeners() && (v as TextView).text.toString() == "Smooth even on a phone") v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        tapOnceSettled { find(root)!! }
        val open = shadowOf(detail).nextStartedActivity
        assertEquals(CommentDetailActivity::class.java.name, open.component?.className)
        val comment = Robolectric.buildActivity(CommentDetailActivity::class.java, open).setup().get()
        waitFor { sent("/japi/yoo/game/comment").isNotEmpty() }
        return comment
    }

    @Test
    fun commentsTabRepliesToAComment() {
        val comment = openComment()
        tap(comment.findViewById(R.id.tv_comment_reply))
        val ask = shadowOf(comment).nextStartedActivityForResult
        val input = Robolectric.buildActivity(CommentInputActivity::class.java, ask.intent).setup().get()
        input.findViewById<TextView>(R.id.input_message_et).text = "Agreed, no lag at all"
        tap(input.findViewById(R.id.btn_send))
        shadowOf(comment).receiveResult(ask.intent, shadowOf(input).resultCode, shadowOf(input).resultIntent)
        waitFor { sent("/japi/yoo/reply/submit").isNotEmpty() }
        val body = java.net.URLDecoder.decode(sent("/japi/yoo/reply/submit").single().body, "UTF-8")
        assertTrue(body.contains("9501") && body.contains("Agreed, no lag at all"))
        // With no replies listed yet, the page reloads the comment's replies from the server.
        waitFor { sent("/japi/yoo/comment/replies").size >= 2 }
        assertEquals(2, sent("/japi/yoo/comment/replies").size)
    }

    /** The first view under the popup's dialog or [activity]'s window that [match] picks. */
    private fun inPopup(activity: Activity, match: (View) -> Boolean): View? {
        fun find(v: View): View? = if (match(v)) v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, activity.window.decorView).firstNotNullOfOrNull { find(it) }
    }

    @Test
    fun commentIsReportedUpToTheCaptcha() {
        val comment = openComment()
        waitFor { comment.findViewById<TextView>(R.id.tv_reply_title).text.toString() == "评论 0" }
        tap(comment.findViewById(R.id.iv_more_oper))
        waitFor { inPopup(comment) { it is TextView && it.text.toString() == "举报" } != null }
        var row = inPopup(comment) { it is TextView && it.text.toString() == "举报" }!!
        while ((row.parent as? View) !is RecyclerView) row = row.parent as View
        tap(row)

        waitFor { inPopup(comment) { it.id == R.id.report_et } != null }
        allRows(inPopup(comment) { it.id == R.id.report_rv }!!, 0) // lays the report types out
        tapOnceSettled { inPopup(comment) { it is TextView && it.text.toString() == "广告" }!! }
        // A report under 20 characters is turned back before any captcha.
        (inPopup(comment) { it.id == R.id.report_et } as TextView).text = "An advert"
        tap(inPopup(comment) { it.id == R.id.report_btn }!!)
        assertEquals("举报内容不少于20字哦～", toast())
        (inPopup(comment) { it.id == R.id.report_et } as TextView).text = "This review is an advert for another app"
        tap(inPopup(comment) { it.id == R.id.report_btn }!!)

        // The report waits for the captcha, whose service the stand-in can't reach: it answers "not available".
        waitFor { toast() == "captcha service is not available" }
        assertEquals("captcha service is not available", toast())
        assertEquals(1, sent("/japi/yoo/senseboot/register").size)
        assertTrue(sent("/japi/yoo/detail/apply").isEmpty())
    }

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()
}
