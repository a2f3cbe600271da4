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
import com.valvavia.sly.android.activity.community.CommentTestDraftBoxActivity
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
        // the recommended games' row fills from the page's marker defaults
        val recommend = detail.findViewById<RecyclerView>(R.id.recycler_view_recommend)
        waitFor { allRows(recommend, R.id.item_name).isNotEmpty() }
        assertEquals("Old Castle", allRows(recommend, R.id.item_name).firstOrNull())

        tap(detail.findViewById(R.id.collect_img))
        waitFor { sent("/japi/yoo/game/collect").isNotEmpty() }
        assertTrue(sent("/japi/yoo/game/collect").single().body.contains("801"))
    }

    /** A type-1 game's preview strip shows its video and pictures; a touch at the video's centre opens the player with its src and cover. */
    @Test
    fun previewStripShowsTheVideoAndPicturesAndTheVideoOpensThePlayer() {
        val seed = com.google.gson.JsonParser.parseString(javaClass.getResource("/seeds/home.json")!!.readText()).asJsonObject
        answer("/japi/yoo/game/detail" to seed["/japi/yoo/game/detail"].asJsonObject["data"].asJsonObject.apply {
            add("video", com.google.gson.JsonParser.parseString("""[{"src":"https://v.example/801.mp4","cover":"https://i.example/801c.png"}]"""))
            add("banner", com.google.gson.JsonParser.parseString("""[{"src":"https://i.example/801a.png"},{"src":"https://i.example/801b.png"}]"""))
        }.toString())
        val detail = openDetail()
        val strip = detail.findViewById<RecyclerView>(R.id.recycler_view_detail)
        waitFor { strip.adapter?.itemCount == 3 } // the video, then its two pictures
        val video = rowViews<com.valvavia.sly.android.view.player.VideoPlayer>(strip, R.id.video_player).single()
        assertTrue(rowViews<View>(strip, R.id.item_img).first().isShown) // the first picture beside it
        assertEquals("https://v.example/801.mp4", video.videoUrl)
        val at = IntArray(2).also { video.getLocationInWindow(it) }
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + video.width <= detail.window.decorView.width && at[1] + video.height <= detail.window.decorView.height)
        tap(video)
        val play = shadowOf(detail).nextStartedActivity
        assertEquals(com.valvavia.sly.android.activity.VideoPlayerActivity::class.java.name, play?.component?.className)
        assertEquals("https://v.example/801.mp4" to "https://i.example/801c.png", play.getStringExtra("src") to play.getStringExtra("cover"))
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
        for (done in listOf(reserve, detail.findViewById<TextView>(R.id.title_start_game))) { // readable on its grey
            val back = (done.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(done.currentTextColor, back) >= 4.5)
        }
        assertTrue(sent("/japi/yoo/game/reserve").single().query!!.contains("id=801"))
        settle()
        assertEquals(1, sent("/japi/yoo/game/detail").size) // the page does not reload itself
        assertEquals(1, sent("/japi/yoo/reserve/status").size)
    }

    @Test
    fun commentsTabListsTheCommentsAndLikesOne() {
        // Seven more reviews above the seeded one: the list runs past the screen, its last row at the round button's height.
        val seed = com.google.gson.JsonParser.parseString(javaClass.getResource("/seeds/home.json")!!.readText()).asJsonObject
        val page = seed["/japi/yoo/game/comment/list"].asJsonObject["data"].asJsonObject
        val seeded = page["data"].asJsonArray[0].asJsonObject
        page.add("data", com.google.gson.JsonArray().apply {
            (1..7).forEach { n -> add(seeded.deepCopy().apply { addProperty("id", 9510 + n); addProperty("content", "Review $n") }) }
            add(seeded)
        })
        page.addProperty("total", 8)
        answer("/japi/yoo/game/comment/list" to page.toString())
        val detail = openDetail()
        // The page's delayed tab pick runs first, and the star's click listener drops clicks within its
        // interval of clock start: let the clock run on.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tapTab(detail, 2)
        val root = detail.window.decorView
        waitFor { allRows(root, R.id.tv_comment).contains("Review 1") }
        assertTrue(allRows(root, R.id.tv_comment).contains("Review 1"))

        waitFor { ok.HttpClient.okHttpClient.dispatcher.runningCallsCount() == 0 } // the page's list loads are in
        shadowOf(Looper.getMainLooper()).idle()
        tapTab(detail, 2)
        // Scrolled to the list's end, the round button shows at the screen's foot; the last review's like lies clear of it.
        val list = (detail.findViewById<View>(R.id.btn_start_comment_test).parent as View).findViewById<RecyclerView>(R.id.recycler_view)
        for (i in 1..12) if (list.canScrollVertically(1) || !detail.findViewById<View>(R.id.fab_btn).isShown) drag(root, root.height * 0.75f, root.height * -0.05f, 10)
        assertTrue(!list.canScrollVertically(1) && detail.findViewById<View>(R.id.fab_btn).isShown)
        assertEquals("Smooth even on a phone", allRows(list, R.id.tv_comment).last())
        tapOnceSettled { rowViews<View>(list, R.id.vg_star).last() }
        waitFor { sent("/japi/yoo/comment/star").isNotEmpty() }
        assertTrue(sent("/japi/yoo/comment/star").single().body.contains("9501"))
        // the liked comment counts one more (its row is redrawn after the like animation)
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); allRows(root, R.id.tv_star_num).contains("4") }
        assertTrue(allRows(root, R.id.tv_star_num).contains("4"))
        // its star stays shown (the lottie beside it has no animation) and, the row redrawn, shows liked
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val star = rowViews<android.widget.ImageView>(list, R.id.iv_star_status).last()
        assertTrue(star.isShown && star.drawable.constantState == detail.getDrawable(R.mipmap.gd_comment_stared_tag)!!.constantState)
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

    /** On the 房间 tab, the header scrolled away, then pulled part-way back: a tab of a strip on the screen is touched. */
    @Test
    fun aTabIsTouchedAfterTheHeaderIsScrolledAwayAndPulledBack() {
        val detail = openDetail()
        val root = detail.window.decorView
        waitFor { allRows(root, R.id.item_room_name).contains("Racer Lounge") }
        tapTab(detail, 0) // the strip's 房间 again scrolls the header away
        val strip = detail.findViewById<View>(R.id.tab_detail)
        fun centre() = IntArray(2).also { strip.getLocationInWindow(it) }[1] + strip.height / 2
        drag(detail.findViewById(R.id.view_pager), 50f, 60f, 16) // a quick pull: the header runs on part-way open
        assertTrue(centre() > root.height) // the pinned strip is below the screen
        tapTab(detail, 1)
        waitFor { allRows(root, R.id.tv_user_name).contains("Racer Fan") }
    }

    /** 创建房间 in the 房间 tab's list header starts the game for a new room. */
    @Test
    fun createRoomInTheRoomsTabsHeaderStartsTheGame() {
        val detail = openDetail()
        waitFor { allRows(detail.window.decorView, R.id.item_room_name).contains("Racer Lounge") }
        tapTab(detail, 0) // the strip's 房间 again scrolls the header away
        tap(detail.findViewById(R.id.iv_create_room))
        waitFor { sent("/japi/yoo/game/startTip").isNotEmpty() }
        assertTrue(sent("/japi/yoo/game/startTip").single().query!!.contains("gameId=801"))
    }

    /** Signed in, with five mods: the detail shows 乐玩 with its count, and its title opens the game's mod list. */
    @Test
    fun leWanShowsItsModCountAndItsTitleOpensTheModList() {
        answer("/japi/yoo/game/mod/list" to """{"total":5,"data":[{"name":"Turbo Kit","image":""}]}""")
        val detail = openDetail()
        waitFor { detail.findViewById<View>(R.id.le_wan).isShown }
        assertEquals("5", detail.findViewById<TextView>(R.id.le_count).text.toString())
        tap(detail.findViewById(R.id.le_title))
        val mods = opened(detail, com.valvavia.sly.android.activity.CommonActivity::class.java)
        assertEquals("GameMod", mods.intent.getStringExtra(com.valvavia.sly.android.activity.CommonActivity.PROPERTY_KEY))
        waitFor { allRows(mods.window.decorView, R.id.game_mod_name).contains("Turbo Kit") }
    }

    /** The game started from the detail, back leaves full screen: the 房间 list reloads and lists a room the server now has. */
    @Test
    fun backFromFullScreenListsTheNewRoom() {
        val play = com.google.gson.JsonParser.parseString(javaClass.getResource("/seeds/play.json")!!.readText()).asJsonObject
        val starts = listOf("startTip", "start", "quality/submit", "floatBall", "guides", "duration", "op/time/set", "confirmStart")
            .map { "/japi/yoo/game/$it" to play["/japi/yoo/game/$it"].asJsonObject["data"].toString().replace("901", "801") }.toTypedArray()
        answer(*starts)
        val detail = openDetail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tap(detail.findViewById(R.id.rl_start_game))
        var next: Intent? = null
        waitFor { next = shadowOf(detail).nextStartedActivity; next != null }
        val game = Robolectric.buildActivity(GameDetailActivity::class.java, next).setup().get()
        val video = inPopup(game) { it is com.valvavia.sly.android.sdk.view.SlyVideoView } as com.valvavia.sly.android.sdk.view.SlyVideoView
        // The game shown: its loading screen, which swallows back, closes on the clock (its bar's steps) after the answers.
        waitFor { settle(); video.isFullScreen && game.findViewById<View>(R.id.load_game_fl).visibility != View.VISIBLE && quiet() }
        val decor = game.window.decorView as android.view.ViewGroup // the first game's guide, tapped away
        while (true) tap((decor.childCount - 1 downTo 0).map(decor::getChildAt).first { it.isShown }.takeIf { it is com.valvavia.sly.android.dialog.NoviceGuidePopup } ?: break)
        val seed = com.google.gson.JsonParser.parseString(javaClass.getResource("/seeds/home.json")!!.readText()).asJsonObject
        answer(*starts, "/japi/yoo/v2/room/relay/list" to seed["/japi/yoo/v2/room/relay/list"].asJsonObject["data"].toString().replace("Racer Lounge", "Pit Stop"))
        for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP)) // the back key
            game.window.decorView.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK))
        waitFor { settle(); allRows(game.window.decorView, R.id.item_room_name).contains("Pit Stop") && sent("/japi/yoo/steam/entry/start").isNotEmpty() }
        assertTrue(sent("/japi/yoo/steam/entry/start").single().body.contains("801"))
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
        answer("/japi/yoo/comment/score" to """{"score":8.6,"score_total":12,"game_score_counts":[{"score":5,"total":9},{"score":4,"total":3}]}""")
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
        // the score block: its five stars whole on the screen, each bar beside its star label, 5星 on top
        val tab = start.parent as View
        val stars = shown(tab, R.id.ratingBar).single() as android.widget.RatingBar
        assertTrue(stars.width >= 5 * stars.progressDrawable.intrinsicWidth && IntArray(2).also { stars.getLocationInWindow(it) }[0] + stars.width <= root.width)
        val bars = listOf(R.id.pb5, R.id.pb4, R.id.pb3, R.id.pb2, R.id.pb1).map { shown(tab, it).single() }
        assertEquals(listOf("5星", "4星", "3星", "2星", "1星"), bars.map { ((it.parent as android.view.ViewGroup).getChildAt(0) as TextView).text.toString() })
        assertTrue(bars.zipWithNext().all { (a, b) -> top(a) < top(b) } && bars[0].width > 0)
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

    /** With no reviews yet, the 评测 tab's score block shows its five stars whole: a touch on the fifth opens the review writer. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text laid out as on a device
    fun anEmptyCommentsTabOpensTheReviewFromItsFifthStar() {
        answer("/japi/yoo/game/comment/list" to """{"total":0,"data":[]}""",
            "/japi/yoo/comment/score" to """{"score":0,"score_total":3,"game_score_counts":[{"score":5,"total":3}]}""")
        val detail = openDetail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tapTab(detail, 2)
        val empty = (detail.findViewById<View>(R.id.btn_start_comment_test).parent as View).findViewById<View>(R.id.empty_view)
        waitFor { empty.isShown && sent("/japi/yoo/comment/score").isNotEmpty() && quiet() }
        val stars = empty.findViewById<android.widget.RatingBar>(R.id.ratingBar)
        tapAt(stars) { stars.paddingLeft + 4.5f * stars.progressDrawable.intrinsicWidth to stars.height / 2f }
        var next: Intent? = null
        waitFor { next = shadowOf(detail).nextStartedActivity; next != null }
        assertEquals(CommentTestActivity::class.java.name, next!!.component?.className)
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
    fun commentIsReported() {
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
        assertTrue("举报内容不少于20字哦～" in toasts())
        (inPopup(comment) { it.id == R.id.report_et } as TextView).text = "This review is an advert for another app"
        tap(inPopup(comment) { it.id == R.id.report_btn }!!)

        // The report goes out from the captcha's answer, with the registration's challenge and its check's fields.
        waitFor { sent("/japi/yoo/detail/apply").isNotEmpty() && quiet() }
        assertTrue("举报成功" in toasts())
        assertEquals(1, sent("/japi/yoo/senseboot/register").size)
        val body = sent("/japi/yoo/detail/apply").single().body
        assertTrue(body, listOf("This review is an advert for another app", "c-1", "geetestChallenge", "geetestValidate", "geetestSeccode", "geetestStatus").all(body::contains))
    }

    /** A failed market-info answer is the page's own request 524288 (its market tabs refreshed), not sent as a parameter nor toasted. */
    @Test
    fun aFailedMarketInfoAnswerRefreshesThePageWithoutAToast() {
        answerWhole("/japi/yoo/game/market/info" to """{"errcode":500,"errmsg":"market closed","data":null}""")
        openDetail()
        waitFor { sent("/japi/yoo/game/market/info").isNotEmpty() && quiet() }
        assertTrue(!sent("/japi/yoo/game/market/info").single().query!!.contains("524288"))
        assertTrue("market closed" !in toasts())
    }

    /** A sort on the 评测 tab answered with no list (no reviews in that order) empties the tab's list, and the screen stays. */
    @Test
    fun aSortAnsweredWithoutAListEmptiesTheCommentsTab() {
        val detail = openDetail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tapTab(detail, 2)
        val list = (detail.findViewById<View>(R.id.btn_start_comment_test).parent as View).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { allRows(list, R.id.tv_comment).contains("Smooth even on a phone") }
        answer("/japi/yoo/game/comment/list" to """{"total":0}""")
        fun shown(v: View, id: Int): List<View> = listOf(v).filter { it.id == id && it.isShown } +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it), id) } } ?: emptyList())
        tapOnceSettled { shown(detail.window.decorView, R.id.rb_type_time).first() }
        waitFor { sent("/japi/yoo/game/comment/list").isNotEmpty() && quiet() }
        assertTrue(sent("/japi/yoo/game/comment/list").single().query!!.contains("sortKey=updated_at"))
        assertTrue(!detail.isFinishing && allRows(list, R.id.tv_comment).isEmpty())
    }

    /** 删除评测 on one's own review in the 评测 tab: confirmed, the review leaves the list. */
    @Test
    fun ownReviewIsDeletedFromTheCommentsTab() {
        val seed = com.google.gson.JsonParser.parseString(javaClass.getResource("/seeds/home.json")!!.readText()).asJsonObject
        val page = seed["/japi/yoo/game/comment/list"].asJsonObject["data"].asJsonObject
        page["data"].asJsonArray[0].asJsonObject.addProperty("self", true)
        answer("/japi/yoo/game/comment/list" to page.toString())
        val detail = openDetail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tapTab(detail, 2)
        val list = (detail.findViewById<View>(R.id.btn_start_comment_test).parent as View).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { allRows(list, R.id.tv_comment).contains("Smooth even on a phone") }
        tapOnceSettled { rowViews<View>(list, R.id.iv_more_oper).single() }
        tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.tv_delete))
        answer("/japi/yoo/game/comment/list" to """{"total":0,"data":[]}""") // the server once the review is deleted
        confirm(detail)
        val empty = (detail.findViewById<View>(R.id.btn_start_comment_test).parent as View).findViewById<View>(R.id.empty_view)
        waitFor { sent("/japi/yoo/game/comment/delete").isNotEmpty() && empty.isShown }
        assertTrue(sent("/japi/yoo/game/comment/delete").single().body.contains("id=9501"))
        assertTrue(empty.isShown && !list.isShown)
    }

    /** 写评测: 存草稿 saves the review and opens the draft box; another game's draft picked there keeps its score and text. */
    @Test
    fun aReviewDraftIsSavedAndAnotherGamesDraftPicked() {
        answer("/japi/yoo/own/comment" to """{"content":"My published review","score":5,"play_time":90,"game_logo":"","game_name":"Cloud Racer 2"}""")
        val host = host()
        CommentTestActivity.start(host, 801L)
        val write = opened(host, CommentTestActivity::class.java)
        val text = write.findViewById<TextView>(R.id.et_comment)
        waitFor { text.text.toString() == "My published review" }
        text.text = "Half a review of the racer"
        tap(write.findViewById(R.id.btn_draft))
        waitFor { shadowOf(write).peekNextStartedActivity() != null }
        val ask = shadowOf(write).nextStartedActivity
        assertEquals(CommentTestDraftBoxActivity::class.java.name, ask.component?.className)
        assertTrue(!write.isFinishing && java.net.URLDecoder.decode(sent("/japi/yoo/comment/draft/submit").single().body, "UTF-8").contains("Half a review"))

        val box = Robolectric.buildActivity(CommentTestDraftBoxActivity::class.java, ask).setup().get()
        waitFor { allRows(box.window.decorView, R.id.tv_content) == listOf("Castle draft text") }
        tapOnceSettled { rowViews<View>(box.window.decorView, R.id.tv_content).single() }
        shadowOf(write).receiveResult(ask, shadowOf(box).resultCode, shadowOf(box).resultIntent)
        waitFor { sent("/japi/yoo/own/comment").size == 2 && quiet() }
        assertTrue(sent("/japi/yoo/own/comment").last().query!!.contains("802"))
        assertEquals("Castle draft text", text.text.toString())
        assertEquals(2f, write.findViewById<AndRatingBar>(R.id.ratingBar).rating)
    }

    private val ownReply = """{"total":1,"data":[{"id":9601,"content":"Agreed, no lag at all","star_num":2,"self":true,"user":{"id":9002,"nickname":"Lucky Star"},
        "replies":{"total":4,"data":[{"id":9602,"content":"Me too","user":{"id":9003,"nickname":"Gull"}}]}}]}"""

    /** On the comment's page one's own reply is liked (its count goes up, the page head stays) and deleted (the list empties). */
    @Test
    fun ownReplyOnTheCommentPageIsLikedAndDeleted() {
        answer("/japi/yoo/comment/replies" to ownReply)
        val comment = openComment()
        val list = comment.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { allRows(list, R.id.tv_star_num) == listOf("2") }
        tapOnceSettled { rowViews<View>(list, R.id.vg_star).single() }
        waitFor { allRows(list, R.id.tv_star_num) == listOf("3") }
        assertEquals(listOf("3"), allRows(list, R.id.tv_star_num))
        assertEquals("Smooth even on a phone", comment.findViewById<TextView>(R.id.tv_comment).text.toString())

        tapOnceSettled { rowViews<View>(list, R.id.iv_more_oper).single() }
        pick(comment, "删除")
        confirm(comment)
        waitFor { comment.findViewById<View>(R.id.empty_view).isShown }
        assertTrue(comment.findViewById<View>(R.id.empty_view).isShown && !list.isShown)
    }

    /** The reply's 查看全部 opens its own list: a row's like counts on the row, its delete empties the list, a reply then refreshes the comment's page. */
    @Test
    fun replyListLikesDeletesAndRepliesToARow() {
        answer("/japi/yoo/comment/replies" to ownReply)
        val comment = openComment()
        val list = comment.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rowViews<View>(list, R.id.tv_more).any { it.isShown } }
        tapOnceSettled { rowViews<View>(list, R.id.tv_more).single { it.isShown } }
        val replies = opened(comment, com.valvavia.sly.android.activity.ReplyListActivity::class.java)
        val rows = replies.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { allRows(rows, R.id.tv_star_num) == listOf("2") }
        tapOnceSettled { rowViews<View>(rows, R.id.vg_star).single() }
        waitFor { allRows(rows, R.id.tv_star_num) == listOf("3") }
        assertEquals(listOf("3"), allRows(rows, R.id.tv_star_num))

        tapOnceSettled { rowViews<View>(rows, R.id.iv_more_oper).single() }
        pick(replies, "删除")
        confirm(replies)
        waitFor { replies.findViewById<View>(R.id.empty_view).isShown && quiet() }
        assertTrue(replies.findViewById<View>(R.id.empty_view).isShown)

        val loads = sent("/japi/yoo/game/comment").size
        tap(replies.findViewById(R.id.tv_reply_hint))
        val ask = shadowOf(replies).nextStartedActivityForResult
        val input = Robolectric.buildActivity(CommentInputActivity::class.java, ask.intent).setup().get()
        input.findViewById<TextView>(R.id.input_message_et).text = "Agreed, no lag at all"
        tap(input.findViewById(R.id.btn_send))
        shadowOf(replies).receiveResult(ask.intent, shadowOf(input).resultCode, shadowOf(input).resultIntent)
        waitFor { sent("/japi/yoo/game/comment").size > loads }
        assertEquals(loads + 1, sent("/japi/yoo/game/comment").size) // the comment's page reloads its head
    }

    /** The home's game card: its 社团 counter opens the game's detail on 排行, its 帖子 counter on 讨论. */
    @Test
    fun homeGameCardsCountersOpenTheDetailOnTheirTabs() {
        answer("/japi/yoo/section/home" to """[{"component": "game_card", "name": "精品", "position": 1, "section_key": "home_card"}]""",
            "/japi/yoo/section/data" to """{"sectionKey": "home_card", "games": [{"id": 801, "name": "Cloud Racer 2"}]}""",
            "/japi/yoo/game/statistic" to """{"rooms": 3, "societies": 2, "posts": 5}""")
        val host = host()
        com.valvavia.sly.android.activity.MainActivity.start(host)
        val main = opened(host, com.valvavia.sly.android.activity.MainActivity::class.java)
        waitFor { main.findViewById<TextView>(R.id.tv_posts)?.text.toString() == "帖子:5" }
        for ((counter, tab) in listOf(R.id.ll_societies to "排行", R.id.ll_posts to "讨论")) {
            tap(main.findViewById(counter))
            val detail = opened(main, GameDetailActivity::class.java)
            waitFor { detail.findViewById<TextView>(R.id.title_des).text.toString() == "Cloud Racer 2" }
            settle() // the page turns to its tab 500 ms after the detail
            val pager = detail.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)
            assertEquals(tab, detail.getTabTitles()[pager.currentItem])
            tap(detail.findViewById(R.id.back_img))
        }
    }

    /** A game the server refuses (40404): the page shows its empty page over the detail, whose back arrow closes it. */
    @Test
    fun aRefusedGameShowsTheEmptyPage() {
        answerWhole("/japi/yoo/game/detail" to """{"errcode":40404,"errmsg":"游戏不存在","data":null}""")
        val host = host()
        GameDetailActivity.start(host, 801L)
        val detail = opened(host, GameDetailActivity::class.java)
        waitFor { sent("/japi/yoo/game/detail").isNotEmpty() && quiet() }
        assertTrue(detail.findViewById<View>(R.id.game_detail_empty).isShown)
        tap(detail.findViewById(R.id.empty_back_img))
        assertTrue(detail.isFinishing)
    }

    /** A tag of the detail lists that tag's games; a game's row there opens that game's detail. */
    @Test
    fun aTagListsItsGamesAndARowOpensThatGamesDetail() {
        answer("/japi/yoo/game/list" to """{"total":1,"data":[{"id":802,"name":"Old Castle","logo":"","status":1}]}""")
        val detail = openDetail()
        tap(rowViews<View>(detail.findViewById(R.id.recycler_view_tag), R.id.tv_tag).single())
        val tagged = opened(detail, com.valvavia.sly.android.activity.IndexOperationSearchActivityV2::class.java)
        val list = tagged.findViewById<RecyclerView>(R.id.search_recycler_view)
        waitFor { allRows(list, R.id.item_name) == listOf("Old Castle") && quiet() }
        assertTrue(sent("/japi/yoo/game/list").single().query!!.contains("tag=Racing"))
        val row = list.getChildAt(0)
        assertTrue(IntArray(2).also { row.getLocationInWindow(it) }[1] + row.height <= tagged.window.decorView.height)
        tap(row)
        opened(tagged, GameDetailActivity::class.java)
        waitFor { sent("/japi/yoo/game/detail").size == 2 }
        assertTrue(sent("/japi/yoo/game/detail").last().query!!.contains("gameId=802"))
    }

    /** Taps the shown popup menu's row reading [text]. */
    private fun pick(activity: Activity, text: String) {
        waitFor { inPopup(activity) { it is TextView && it.text.toString() == text } != null }
        var row = inPopup(activity) { it is TextView && it.text.toString() == text }!!
        while ((row.parent as? View) !is RecyclerView) row = row.parent as View
        tap(row)
    }

    /** Taps the shown confirmation's 确定. */
    private fun confirm(activity: Activity) {
        waitFor { inPopup(activity) { it.id == com.synenix.cloudgame.R.id.btn_ok } != null }
        tapOnceSettled { inPopup(activity) { it.id == com.synenix.cloudgame.R.id.btn_ok }!! }
    }
}
