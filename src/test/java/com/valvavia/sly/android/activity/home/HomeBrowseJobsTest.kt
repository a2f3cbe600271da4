package com.valvavia.sly.android.activity.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.HeadLineCenterActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.view.BannerView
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

    @Before
    fun setUp() {
        SharedPreferenceUtil.setToken("tok-home")
    }

    @Test
    fun searchFindsGamesUsersClubsAndRooms() {
        // The home tab's all-games entry opens the game library, whose header opens the search.
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        tap(main.findViewById(R.id.home_recommend_all_game))
        val library = opened(main, com.valvavia.sly.android.activity.CommonActivity2::class.java)
        tap(library.findViewById(R.id.fl_header))
        val search = opened(library, SearchActivity::class.java)

        val box = search.findViewById<EditText>(R.id.et_search)
        box.setText("racer")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val root = search.window.decorView
        waitFor { allRows(root, R.id.item_name).containsAll(listOf("Cloud Racer 2", "Racer Fan", "Racing Club", "Racer Lounge")) }
        assertTrue(allRows(root, R.id.item_name).containsAll(listOf("Cloud Racer 2", "Racer Fan", "Racing Club", "Racer Lounge")))
        listOf("/japi/yoo/game/library/search", "/japi/yoo/users/search", "/japi/social/society/search", "/japi/yoo/v2/room/search")
            .forEach { path -> assertTrue(path, sent(path).any { (it.query ?: "").contains("racer") }) }
        val tabs = search.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        assertEquals(search.resources.getStringArray(R.array.search_type).toList(),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<android.widget.TextView>(R.id.content).text.toString() })
    }

    @Test
    fun headlinesShowWhoSentToWhom() {
        val host = host()
        HeadLineCenterActivity.start(host)
        val headlines = opened(host, HeadLineCenterActivity::class.java)

        val root = headlines.window.decorView
        waitFor { allRows(root, R.id.tv_other_name).contains("Lucky Star") }
        assertEquals(listOf("Racer Fan"), allRows(root, R.id.tv_name))
        assertEquals(listOf("Lucky Star"), allRows(root, R.id.tv_other_name))
        assertTrue(sent("/api/v3/user/other/profiles").single().query!!.contains("9001"))
    }

    @Test
    fun libraryListsTheGamesOfAPickedTag() {
        val host = host()
        MainActivity.start(host, showGameLibrary = true)
        val main = opened(host, MainActivity::class.java)

        val tabs = main.window.decorView.findViewById<VerticalTabLayout>(R.id.tablayout)
        waitFor { tabs.tabCount == 2 && sent("/japi/yoo/game/list").isNotEmpty() }
        assertEquals("-1", sent("/japi/yoo/game/list").single().query!!.let { Regex("tagId=(-?\\d+)").find(it)?.groupValues?.get(1) })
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

        fun banner(): BannerView? {
            fun find(v: View): BannerView? = v as? BannerView
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            return find(main.window.decorView)
        }
        waitFor { banner()?.viewBinding?.banner?.adapter != null }
        val pages = banner()!!.viewBinding!!.banner.adapter as com.youth.banner.adapter.BannerAdapter<SectionImageBean.SectionBean, *>
        assertEquals(listOf("Spring Cup", "Summer Cup"), (0 until pages.realCount).map { pages.getData(it).title })
        assertTrue(sent("/japi/yoo/section").single().query!!.contains("sectionKey=home_banner"))

        settle()
        val shown = banner()!!.viewBinding!!.banner.viewPager2.getChildAt(0) as RecyclerView
        tap((0 until shown.childCount).map { shown.getChildAt(it) }.single { it.left == 0 }) // the page in view: the first
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertTrue(intent.extras.toString().contains("https://events.example/spring"))
    }
}
