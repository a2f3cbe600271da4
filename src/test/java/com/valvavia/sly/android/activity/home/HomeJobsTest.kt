/*
 * Exercises the mine tab, the exit popup and several home screens (new-game reservation, the
 * collection, the game ranking, archive upload and the club archives) with Robolectric, checking
 * both shown rows and the requests sent. Tests on the main screen build MainActivity directly with
 * Robolectric.buildActivity, while the others start their screen from a host. The archive tests
 * follow one chain. Choosing a game starts ChooseArchiveActivity, and its upload ends by starting
 * ClubArchiveActivity with index 1. The club page's add button leads back to ChooseGameActivity.
 * Tests that store a user reset it at their end.
 */
package com.valvavia.sly.android.activity.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.ChooseArchiveActivity
import com.valvavia.sly.android.activity.ChooseGameActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.HomeGameRankListActivity
import com.valvavia.sly.android.activity.IndexNewGameReserveActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MyCollectActivity
import com.valvavia.sly.android.activity.society.ClubArchiveActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Home jobs (reserving a new game, the collection, the game ranking), each screen
 * started the way the app starts it, with the backend stand-in answering from seeds/home.json.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : SeededJobsTest("home") {

    /**
     * Runs before each test so every screen opens with a stored token.
     */
    @Before
    fun setUp() {
        SharedPreferenceUtil.setToken("tok-home")
    }

    @Test
    fun mineTabListsTheRecentlyPlayedGamesAndOpensOne() {
        // A stored user with uid 7 is set before the main screen is built; the test resets it at
        // its end.
        SharedPreferenceUtil.setUser("""{"uid":7}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.main_tab_mine))

        val list = main.findViewById<RecyclerView>(R.id.recycler_recent_play_list)
        waitFor { allRows(list, R.id.item_name).size == 2 }
        assertEquals(listOf("Cloud Racer 2", "Old Castle"), allRows(list, R.id.item_name))
        // The second row's item_status must show the seeded status text.
        assertEquals("已下架", list.getChildAt(1).findViewById<TextView>(R.id.item_status).text.toString())

        // tapOnceSettled is handed a lambda, not a view, for the row to tap.
        tapOnceSettled { list.getChildAt(0) }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, intent.component?.className)
        // The id is read as a Long defaulting to 0, so a missing extra fails against 801.
        assertEquals(801L, intent.getLongExtra("game_id", 0))
        SharedPreferenceUtil.setUser("")
    }

    @Test
    fun mineTabShowsTheWalletCountAndPoints() {
        // Count and point are answered as strings, and the screen must show them unchanged.
        answer("/japi/yoo/wallet/count" to """{"count":"3"}""", "/japi/yoo/user/point" to """{"point":"120"}""")
        SharedPreferenceUtil.setUser("""{"uid":7}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.main_tab_mine))

        // The coupon notice is part of the wait, and exactly one must have gone out by the time
        // the counts show.
        waitFor {
            main.findViewById<TextView>(R.id.my_integral_count).text.toString() == "120" &&
                main.findViewById<TextView>(R.id.my_wallet_count).text.isNotEmpty() &&
                sent("/japi/yoo/coupon/notice").isNotEmpty()
        }
        assertEquals("3", main.findViewById<TextView>(R.id.my_wallet_count).text.toString())
        assertEquals("120", main.findViewById<TextView>(R.id.my_integral_count).text.toString())
        assertEquals(1, sent("/japi/yoo/coupon/notice").size)
        SharedPreferenceUtil.setUser("")
    }

    /** Back on the main screen with an exit image set: the exit popup shows the image, and 立即退出 leaves the app. */
    @Test
    fun backShowsTheExitImageAndLeaveQuits() {
        // The app_exit key is answered with one inline data-URI image.
        answer("/japi/yoo/section/images?key=app_exit" to """{"images":[{"image":"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mN4KZdMEmIY1TCqYfhqAAD5hmoQnYE4EAAAAABJRU5ErkJggg=="}]}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { quiet() }
        // Back is sent as a down then an up key event on the decor view.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { main.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        val image = { main.window.decorView.findViewById<ViewGroup>(R.id.anim_view)?.getChildAt(0) as? ImageView }
        // The popup's first anim_view child must end up holding a BitmapDrawable before its size
        // is checked.
        waitFor { image()?.drawable is android.graphics.drawable.BitmapDrawable }
        assertTrue(image()!!.isShown && image()!!.height > 0)
        // btn_ok comes from the com.synenix.cloudgame R class, not the app's own. Tapping it must
        // leave the main screen finishing.
        tap(main.window.decorView.findViewById(com.synenix.cloudgame.R.id.btn_ok))
        assertTrue(main.isFinishing)
    }

    @Test
    fun reservingANewGameSendsItsId() {
        val host = host()
        IndexNewGameReserveActivity.start(host)
        val reserve = opened(host, IndexNewGameReserveActivity::class.java)

        waitFor { allRows(reserve.window.decorView, R.id.reserve_count).isNotEmpty() }
        assertTrue(allRows(reserve.window.decorView, R.id.item_name).contains("Moon Garden"))
        // Two seconds of main-looper time pass before the reserve button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tapOnceSettled { reserve.window.decorView.findViewById(R.id.item_reserve_btn) }

        waitFor { sent("/japi/yoo/game/reserve").isNotEmpty() }
        // The reserve request must go out once, carrying id=501.
        assertTrue(sent("/japi/yoo/game/reserve").single().query!!.contains("id=501"))
        // a reserved game's 已预约 reads on its grey, as on the detail page
        val done = rowViews<TextView>(reserve.window.decorView, R.id.item_reserve_btn).first { it.text.toString() == "已预约" }
        // The button's background must be a GradientDrawable with a colour list; its default
        // colour is the one compared.
        val back = (done.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor
        // 4.5 is the WCAG minimum contrast ratio for normal text, here between the text colour and
        // that background.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(done.currentTextColor, back) >= 4.5)
    }

    @Test
    fun collectionListsTheGamesAndCancelsOne() {
        val host = host()
        MyCollectActivity.start(host)
        val collect = opened(host, MyCollectActivity::class.java)

        waitFor { allRows(collect.window.decorView, R.id.item_name).size == 2 }
        assertEquals(listOf("Cloud Racer", "Old Castle"), allRows(collect.window.decorView, R.id.item_name))

        val list = collect.findViewById<RecyclerView>(R.id.recycler_view)
        longPress(list.getChildAt(0))
        // The cancel option is looked up from the window's root view and comes from the
        // com.synenix.cloudgame R class.
        waitFor { collect.window.decorView.rootView.findViewById<View>(com.synenix.cloudgame.R.id.collection_cancel) != null }
        tap(collect.window.decorView.rootView.findViewById(com.synenix.cloudgame.R.id.collection_cancel))

        waitFor { sent("/japi/yoo/collected/games/delete").isNotEmpty() }
        // The delete body must name 701, and the list must then lose the first game and keep only
        // Old Castle.
        assertTrue(sent("/japi/yoo/collected/games/delete").single().body.contains("701"))
        waitFor { allRows(collect.window.decorView, R.id.item_name).size == 1 }
        assertEquals(listOf("Old Castle"), allRows(collect.window.decorView, R.id.item_name))
    }

    @Test
    fun rankingListShowsTheRankedGamesAndSwitchesToNewGames() {
        val host = host()
        HomeGameRankListActivity.start(host)
        val rank = opened(host, HomeGameRankListActivity::class.java)

        waitFor { allRows(rank.window.decorView, R.id.item_name).isNotEmpty() }
        assertEquals(listOf("Star Harbor", "Paper Kingdoms"), allRows(rank.window.decorView, R.id.item_name))
        // Worked case: for a query holding arg1=1 the group is 1, so the first rank request asks
        // for type 1. The hot tab later sends the same value.
        assertEquals("1", sent("/japi/yoo/game/home/rank").first().query?.let { Regex("arg1=(\\d+)").find(it)?.groupValues?.get(1) })
        // the header's new-games switch asks for the new games' rank
        tap(rank.window.decorView.findViewById(R.id.iv_selected_new))
        waitFor { sent("/japi/yoo/game/home/rank").size == 2 }
        assertTrue(sent("/japi/yoo/game/home/rank").last().query!!.contains("arg1=2"))
        // and 热门榜 again asks for the hot rank, the one radio checked
        tap(rank.window.decorView.findViewById(R.id.iv_selected_hot))
        waitFor { sent("/japi/yoo/game/home/rank").size == 3 }
        assertTrue(sent("/japi/yoo/game/home/rank").last().query!!.contains("arg1=1"))
        // Only the new-games radio is checked for being unchecked; the hot radio's state is not
        // asserted.
        assertEquals(false, rank.window.decorView.findViewById<android.widget.RadioButton>(R.id.iv_selected_new).isChecked)
    }

    @Test
    fun archiveUploadChoosesAGameAndOneOfItsArchives() {
        // My archives' add button (MyArchiveFragment) starts the game chooser this way.
        val host = host()
        ChooseGameActivity.start(host)
        val choose = opened(host, ChooseGameActivity::class.java)
        val games = choose.findViewById<RecyclerView>(R.id.game_list_rv)
        waitFor { allRows(games, R.id.item_name).contains("Cloud Racer 2") }
        // The last row named Cloud Racer 2 is the one tapped.
        tapOnceSettled { (0 until games.childCount).map { games.getChildAt(it) }
            .last { it.findViewById<TextView>(R.id.item_name)?.text?.toString() == "Cloud Racer 2" } }

        var next: Intent? = null
        // nextStartedActivity takes the intent off the queue, so it is kept in next as soon as it
        // is non-null.
        waitFor { next = shadowOf(choose).nextStartedActivity; next != null }
        assertEquals(ChooseArchiveActivity::class.java.name, next!!.component?.className)
        // The archive chooser is built straight from that intent, with whatever extras the game
        // chooser put in.
        val archives = Robolectric.buildActivity(ChooseArchiveActivity::class.java, next).setup().get()
        waitFor { allRows(archives.findViewById(R.id.archive_rv), R.id.time_tv).isNotEmpty() }
        assertEquals(listOf("2026-12-01 20:00"), allRows(archives.findViewById(R.id.archive_rv), R.id.time_tv))
        val desc = archives.findViewById<TextView>(R.id.desc_et)
        tap(desc)
        desc.text = "Boss cleared"
        // The description box must be wider than 600 px.
        assertTrue(desc.width > 600)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        tapOnceSettled { archives.window.decorView.findViewById(R.id.item_tv) }

        // peek leaves the intent queued, so nextStartedActivity below still finds it.
        waitFor { shadowOf(archives).peekNextStartedActivity() != null }
        // The body is URL-decoded before looking for gameId=801, archiveId=61 and the typed text.
        val body = java.net.URLDecoder.decode(sent("/japi/yoo/archive/add").single().body, "UTF-8")
        assertTrue(body.contains("gameId=801") && body.contains("archiveId=61") && body.contains("Boss cleared"))
        val club = shadowOf(archives).nextStartedActivity
        assertEquals(ClubArchiveActivity::class.java.name, club.component?.className)
        // EXTRA_INDEX must be 1; the default of 0 makes a missing extra fail.
        assertEquals(1, club.getIntExtra(ClubArchiveActivity.EXTRA_INDEX, 0))
    }

    @Test
    fun myArchivesListAndTheAddButtonOpensTheGameChooser() {
        // The club page's archive entry opens the archives; "my archives" is the second tab.
        val host = host()
        ClubArchiveActivity.start(host)
        val club = opened(host, ClubArchiveActivity::class.java)
        // The second tab is tapped through its tab view.
        tap(club.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.view)
        waitFor { allRows(club.window.decorView, R.id.archive_info).contains("Boss cleared") }
        assertTrue(allRows(club.window.decorView, R.id.game_name).contains("Cloud Racer 2"))

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Exactly one MyArchiveFragment must be attached; its commend_fl is the add button tapped.
        val mine = club.supportFragmentManager.fragments.filterIsInstance<com.valvavia.sly.android.fragment.MyArchiveFragment>().single()
        tap(mine.requireView().findViewById(R.id.commend_fl))
        assertEquals(ChooseGameActivity::class.java.name, shadowOf(club).nextStartedActivity.component?.className)
    }

    @Test
    fun anUploadedArchiveOpensTheArchivesOnMyArchives() {
        // After an upload the chooser opens the archives this way (openClubArchive): "my archives" shows first.
        val host = host()
        // Index 1 is the one the upload passes, so the tab layout must start on its second tab.
        ClubArchiveActivity.start(host, 1)
        val club = opened(host, ClubArchiveActivity::class.java)
        waitFor { allRows(club.window.decorView, R.id.archive_info).contains("Boss cleared") }
        assertEquals(1, club.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).selectedTabPosition)
    }
}
