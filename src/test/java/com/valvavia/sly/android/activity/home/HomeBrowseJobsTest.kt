/*
 * Drives the home area's browsing screens with Robolectric and checks two things for each: what
 * the views show once the seeded answers arrive, and which backend paths were requested with which
 * query. Each test starts its screen either through that screen's static start method from a bare
 * host, or by tapping through from the main screen. In the second case, each opened call is given
 * the screen that did the starting. The shared base class supplies the request log read through
 * sent, the answer overrides and the tap, wait and row helpers. Every test that overrides answers
 * does so before its screen starts, so the first loads already see them.
 */
package com.valvavia.sly.android.activity.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.HeadLineCenterActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.view.BannerTwoView
import com.valvavia.sly.android.view.BannerView
import com.valvavia.sly.android.view.HotSocietyView
import com.valvavia.sly.android.view.MemberAreaView
import com.valvavia.sly.android.activity.search.SimpleSearchActivity
import com.valvavia.sly.android.activity.society.SocietyRecommendationActivity
import com.valvavia.sly.android.activity.search.SearchActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.util.SharedPreferenceUtil
import q.rorbin.verticaltablayout.VerticalTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Browsing jobs of the home part (search, headlines, the library by tag), each screen started the way
 * the app starts it, with the backend stand-in answering from seeds/home.json.
 */
@RunWith(RobolectricTestRunner::class)
class HomeBrowseJobsTest : SeededJobsTest("home") {

    /**
     * Runs before each test so every screen opens with a stored token; no test here reads the
     * token's value back.
     */
    @Before
    fun setUp() {
        SharedPreferenceUtil.setToken("tok-home")
    }

    /** The home tab's all-games entry opens the game library, whose header opens the search. */
    private fun openSearch(): SearchActivity {
        // The path to the search goes main screen, then the all-games entry, then the library
        // (CommonActivity2), then its header. Each hop waits for the screen started by the one
        // before.
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        tap(main.findViewById(R.id.home_recommend_all_game))
        val library = opened(main, com.valvavia.sly.android.activity.CommonActivity2::class.java)
        tap(library.findViewById(R.id.fl_header))
        return opened(library, SearchActivity::class.java)
    }

    @Test
    fun searchFindsGamesUsersClubsAndRooms() {
        val search = openSearch()
        val box = search.findViewById<EditText>(R.id.et_search)
        box.setText("racer")
        // The search starts from the keyboard's search action sent to the box, not from a button
        // tap.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val root = search.window.decorView
        // All four names must be listed under the same item_name id before the request log is
        // checked: one game, one user, one club and one room.
        waitFor { allRows(root, R.id.item_name).containsAll(listOf("Cloud Racer 2", "Racer Fan", "Racing Club", "Racer Lounge")) }
        assertTrue(allRows(root, R.id.item_name).containsAll(listOf("Cloud Racer 2", "Racer Fan", "Racing Club", "Racer Lounge")))
        // A request without a query is read as an empty string. The path is the assertion message,
        // so a failure names the search that missed the keyword.
        listOf("/japi/yoo/game/library/search", "/japi/yoo/users/search", "/japi/social/society/search", "/japi/yoo/v2/room/search")
            .forEach { path -> assertTrue(path, sent(path).any { (it.query ?: "").contains("racer") }) }
        // Tab titles are compared in order with the search_type array, each read from the content
        // TextView of the tab's custom view. A tab without a custom view would throw on the !!.
        val tabs = search.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        assertEquals(search.resources.getStringArray(R.array.search_type).toList(),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<android.widget.TextView>(R.id.content).text.toString() })
    }

    /** Opening search shows the hot words (search/keywords) as tags under 热门搜索; a tap on one searches it. */
    @Test
    fun aHotWordTagSearchesIt() {
        val search = openSearch()
        val tags = search.findViewById<ViewGroup>(R.id.tag_hot)
        // The hot words arrive from their own load, so the test waits for at least one tag; the
        // seed must hold exactly the one word racer.
        waitFor { tags.childCount > 0 }
        assertEquals(listOf("racer"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        // Tapping the tag must both fill the search box with its word and run the game search with
        // it.
        tap(tags.getChildAt(0))
        waitFor { allRows(search.window.decorView, R.id.item_name).contains("Cloud Racer 2") }
        assertEquals("racer", search.findViewById<EditText>(R.id.et_search).text.toString())
        assertTrue(sent("/japi/yoo/game/library/search").any { (it.query ?: "").contains("racer") })
    }

    /** A hot word whose search finds no game shows the recommended sections (search/recommends): titles and games. */
    @Test
    fun aSearchFindingNoGameShowsTheRecommendedGames() {
        // The game search answers total 0 with no data, and the recommends path answers two
        // sections with one game each.
        answer("/japi/yoo/game/library/search" to """{"total": 0, "data": []}""",
            "/japi/yoo/search/recommends" to """[{"name": "热门推荐", "games": [{"id": 802, "name": "Sky Duel"}]},
                {"name": "新游推荐", "games": [{"id": 803, "name": "Deep Sea"}]}]""")
        val search = openSearch()
        val tags = search.findViewById<ViewGroup>(R.id.tag_hot)
        waitFor { tags.childCount > 0 }
        tap(tags.getChildAt(0))
        // shown gives null for a hidden title, so a hidden title fails the set comparison instead
        // of passing on stale text.
        fun shown(id: Int) = search.findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()
        // Each try runs settle and the wait ends when quiet is true. Sets are compared because the
        // order of the two sections is not pinned.
        waitFor { settle(); quiet() }
        assertEquals(setOf("热门推荐", "新游推荐"), setOf(shown(R.id.tv_recommend_title1), shown(R.id.tv_recommend_title2)))
        // Only rows currently shown count, so rows left in a hidden result list stay out of the
        // set.
        assertEquals(setOf("Sky Duel", "Deep Sea"), rowViews<TextView>(search.window.decorView, R.id.item_name).filter { it.isShown }.map { it.text.toString() }.toSet())
    }

    @Test
    fun headlinesShowWhoSentToWhom() {
        val host = host()
        HeadLineCenterActivity.start(host)
        val headlines = opened(host, HeadLineCenterActivity::class.java)

        val root = headlines.window.decorView
        // tv_name holds the sender and tv_other_name the receiver; exactly one headline row is
        // expected.
        waitFor { allRows(root, R.id.tv_other_name).contains("Lucky Star") }
        assertEquals(listOf("Racer Fan"), allRows(root, R.id.tv_name))
        assertEquals(listOf("Lucky Star"), allRows(root, R.id.tv_other_name))
        // single fails if the profile lookup went out more than once; its query must hold 9001.
        assertTrue(sent("/api/v3/user/other/profiles").single().query!!.contains("9001"))
    }

    @Test
    fun libraryListsTheGamesOfAPickedTag() {
        val host = host()
        MainActivity.start(host, showGameLibrary = true)
        val main = opened(host, MainActivity::class.java)

        val tabs = main.window.decorView.findViewById<VerticalTabLayout>(R.id.tablayout)
        // The seed gives two tags, and the first list load goes out before any tap.
        waitFor { tabs.tabCount == 2 && sent("/japi/yoo/game/list").isNotEmpty() }
        // Worked case: a query holding tagId=-1 gives the group -1. The optional minus keeps the
        // sign, and a query without tagId gives null, which fails the check.
        assertEquals("-1", sent("/japi/yoo/game/list").single().query!!.let { Regex("tagId=(-?\\d+)").find(it)?.groupValues?.get(1) })
        // Picking the second tab must send a second list load, this time with tagId=7.
        tap(tabs.getTabAt(1))

        waitFor { sent("/japi/yoo/game/list").size == 2 }
        assertTrue(sent("/japi/yoo/game/list").last().query!!.contains("tagId=7"))
        waitFor { allRows(main.window.decorView, R.id.item_name).contains("Cloud Racer 2") }
        assertTrue(allRows(main.window.decorView, R.id.item_name).contains("Cloud Racer 2"))
    }

    @Test
    fun homeBannersShowTheSeedAndOpenTheirTarget() {
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)

        // Depth-first walk returning the first BannerView. It is looked up afresh on each call
        // rather than kept.
        fun banner(): BannerView? {
            fun find(v: View): BannerView? = v as? BannerView
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            return find(main.window.decorView)
        }
        waitFor { banner()?.viewBinding?.banner?.adapter != null }
        val pages = banner()!!.viewBinding!!.banner.adapter as com.youth.banner.adapter.BannerAdapter<SectionImageBean.SectionBean, *>
        // realCount and getData read the banner's data items: two titles, in seed order.
        assertEquals(listOf("Spring Cup", "Summer Cup"), (0 until pages.realCount).map { pages.getData(it).title })
        assertTrue(sent("/japi/yoo/section").single().query!!.contains("sectionKey=home_banner"))

        settle()
        // ViewPager2 holds its pages in an inner RecyclerView at child 0. The page whose left is 0
        // is the one in view, and single fails if none or several sit there.
        val shown = banner()!!.viewBinding!!.banner.viewPager2.getChildAt(0) as RecyclerView
        tap((0 until shown.childCount).map { shown.getChildAt(it) }.single { it.left == 0 }) // the page in view: the first
        // The tap must start WebViewActivity with the first banner's target link somewhere in its
        // extras.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertTrue(intent.extras.toString().contains("https://events.example/spring"))
    }

    /** The home's relay cards sit side by side, the next one showing at the edge; a swipe on them brings the second room, whose tap enters it. */
    @Test
    fun relayCardsSitSideBySideAndASwipeBringsTheNextRoom() {
        // The home is cut down to one relay section. Two flags have rooms and two window rows are
        // answered, so the relay page holds the rooms R-102 and R-104.
        answer("/japi/yoo/section/home" to """[{"component": "game_relay", "name": "语音开黑", "position": 1, "section_key": "home_relay"}]""",
            "/japi/yoo/flag/defaults/set" to """[{"name": "Racers", "sectionKey": "sec-racer", "hasRoom": true}, {"name": "Open", "sectionKey": "sec-open", "hasRoom": true}]""",
            "/japi/yoo/window/defaults/set" to """{"totalRows": 2, "rows": [{"ddRid": "R-102", "userId": 23, "roomName": "Relay Hall", "gameName": "Cloud Racer"},
                {"ddRid": "R-104", "userId": 24, "roomName": "Gull Nest", "gameName": "Cloud Racer"}]}""")
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        val root = main.window.decorView
        fun x(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[0]
        // the card of [name] on the relay page in view
        fun card(name: String): View = rowViews<TextView>(root, R.id.item_room_name).filter { it.text == name }
            .map { var v: View = it; while (v.parent !is RecyclerView) v = v.parent as View; v }.first { x(it.parent as View) in 0 until root.width }
        waitFor { settle(); runCatching { card("Relay Hall"); card("Gull Nest") }.isSuccess }
        val first = card("Relay Hall")
        // The first card narrower than the screen, with the second's left edge still inside it, is
        // what shows the next card at the edge.
        assertTrue(first.width < root.width && x(card("Gull Nest")) < root.width)
        val at = IntArray(2).also { first.getLocationInWindow(it) }
        val (sx, sy) = at[0] + first.width / 2f to at[1] + first.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, sx, sy, 0))
        // Ten moves, each 40 px further left and 20 ms later, then the release 400 px left of the
        // start at 220 ms: a leftward swipe over the card's centre.
        for (i in 1..10) root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20L * i, android.view.MotionEvent.ACTION_MOVE, sx - 40f * i, sy, 0))
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, sx - 400f, sy, 0))
        settle()
        val next = card("Gull Nest")
        // After the swipe the second card must lie wholly on screen; the message carries its left
        // edge.
        assertTrue("Gull Nest at ${x(next)}", x(next) >= 0 && x(next) + next.width <= root.width)
        tap(next)
        waitFor { sent("/japi/yoo/v2/room/loginRelayRoom").isNotEmpty() }
        // Entering the room logs in with the second room's ddRid, R-104.
        assertTrue(sent("/japi/yoo/v2/room/loginRelayRoom").single().query!!.contains("ddRid=R-104"))
    }

    /** The home tab opened on the one section [section] (a section/home row), with [data] answering its loads. */
    private fun homeWith(section: String, vararg data: Pair<String, String>): MainActivity {
        answer("/japi/yoo/section/home" to "[$section]", *data)
        val host = host()
        MainActivity.start(host)
        return opened(host, MainActivity::class.java)
    }

    /**
     * Depth-first search, the view itself included, for the first instance of type; null when none
     * is found.
     */
    private fun <V : View> under(v: View, type: Class<V>): V? = type.takeIf { it.isInstance(v) }?.cast(v)
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { under(g.getChildAt(it), type) } }

    /** 热门社团: 换一批 asks for other clubs; the title (查看更多) opens the recommended clubs, whose search menu opens the club search. */
    @Test
    fun hotClubsChangeAsksAgainAndTheTitleOpensTheRecommendations() {
        val main = homeWith("""{"component": "hot_society", "name": "热门社团", "position": 1, "section_key": "home_society"}""",
            "/japi/social/society/recommend" to """[{"societyNo": "S77", "name": "Racing Club", "memberCount": 3, "memberLimit": 50}]""")
        waitFor { allRows(main.window.decorView, R.id.item_name).contains("Racing Club") }
        val card = under(main.window.decorView, HotSocietyView::class.java)!!
        // A second recommend request counts as asking again; the rows after it are not rechecked.
        tap(card.findViewById(R.id.iv_change))
        waitFor { sent("/japi/social/society/recommend").size == 2 }

        tap(card.findViewById(R.id.tv_title))
        val clubs = opened(main, SocietyRecommendationActivity::class.java)
        waitFor { allRows(clubs.window.decorView, R.id.item_name).contains("Racing Club") }
        // The club search is checked only by the class of the started screen.
        tap(clubs.findViewById(R.id.tv_menu_right))
        assertEquals(SimpleSearchActivity::class.java.name, shadowOf(clubs).nextStartedActivity.component?.className)
    }

    /** The daily pair: the rotating banner and the fixed card share the row half and half; the card opens its target. */
    @Test
    fun dailyPairShowsBothBannersSideBySide() {
        // The two images are in groups 1 and 2. The tap on the right banner expects the group 2
        // image's target.
        val main = homeWith("""{"component": "daily_recommend", "name": "每日推荐", "position": 1, "section_key": "home_daily"}""",
            "/japi/yoo/section" to """{"images": [{"id": 31, "title": "Spring Cup", "group": 1, "target_type": "1", "target_value": "https://events.example/spring"},
                {"id": 33, "title": "Autumn Fair", "group": 2, "target_type": "1", "target_value": "https://events.example/autumn"}]}""")
        waitFor { under(main.window.decorView, BannerTwoView::class.java)?.viewBinding?.recommendBanner?.adapter != null }
        settle()
        val pair = under(main.window.decorView, BannerTwoView::class.java)!!.viewBinding!!
        val (left, right) = pair.topBanner to pair.recommendBanner
        fun x(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[0]
        // Equal non-zero widths, with the right banner starting at or past the left one's right
        // edge, make the pair side by side in halves.
        assertTrue(left.width > 0 && left.width == right.width && left.height > 0 && x(right) >= x(left) + left.width)
        // Same pick as for the home banner: the page at left 0 in the banner's inner RecyclerView.
        fun page(b: com.youth.banner.Banner<*, *>) = (b.viewPager2.getChildAt(0) as RecyclerView).let { l -> (0 until l.childCount).map(l::getChildAt).single { it.left == 0 } }
        assertTrue(page(left).width == left.width)
        tap(page(right))
        assertTrue(shadowOf(main).nextStartedActivity.extras.toString().contains("https://events.example/autumn"))
    }

    /** The members' dock: its title (更多) opens the VIP page with the dock's keys as the page's query. */
    @Test
    fun membersDockTitleOpensTheVipPageWithItsKeys() {
        // The section_key and the payload's vip_section_key must come out as gameKey and
        // bannerKey, in that order, in the VIP page's query.
        val main = homeWith("""{"component": "game_member", "name": "会员专区", "position": 1, "section_key": "member_t", "payload": {"vip_section_key": "vip_b"}}""",
            "/japi/yoo/section" to """{"sectionKey": "member_t", "games": [{"id": 801, "name": "Cloud Racer 2"}]}""")
        waitFor { allRows(main.window.decorView, R.id.member_game_name).contains("Cloud Racer 2") }
        tap(under(main.window.decorView, MemberAreaView::class.java)!!.findViewById(R.id.tv_title))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertTrue(intent.extras.toString(), intent.extras.toString().contains("/home/vip?gameKey=member_t&bannerKey=vip_b"))
    }

    /** A members' dock whose section comes back with no games is hidden, not left showing its placeholder. */
    @Test
    fun membersDockWithNoGamesIsHidden() {
        // Neither the payload nor any games are answered for this section.
        val main = homeWith("""{"component": "game_member", "name": "会员专区", "position": 1, "section_key": "member_t"}""",
            "/japi/yoo/section" to """{"sectionKey": "member_t", "games": []}""")
        // Waiting for the section request and then for quiet means the visibility is read after
        // the empty answer was handled.
        waitFor { sent("/japi/yoo/section").isNotEmpty() && quiet() }
        // The whole MemberAreaView must be GONE, not merely empty.
        assertEquals(View.GONE, under(main.window.decorView, MemberAreaView::class.java)!!.visibility)
    }
}
