package com.valvavia.sly.android.activity.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.HomeGameRankListActivity
import com.valvavia.sly.android.activity.IndexNewGameReserveActivity
import com.valvavia.sly.android.activity.MyCollectActivity
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer
import java.nio.file.Paths

/**
 * Home jobs (reserving a new game, the collection, the game ranking), each screen
 * started the way the app starts it, with the backend stand-in answering from seeds/home.json.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start(Paths.get(javaClass.getResource("/seeds/home.json")!!.toURI()))
        ApiRequests.apiBase = backend.baseUrl()
        SharedPreferenceUtil.setToken("tok-home")
    }

    @After
    fun stopBackend() = backend.close()

    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun sent(path: String) = backend.requests().filter { it.path == path }

    /** The texts of the views with [id] among the list's laid-out rows. */
    private fun rowTexts(list: RecyclerView, id: Int): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun allRows(view: View, id: Int): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: View) {
            if (v is RecyclerView) found += rowTexts(v, id)
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return found
    }

    @Test
    fun reservingANewGameSendsItsId() {
        val host = host()
        IndexNewGameReserveActivity.start(host)
        val reserve = opened(host, IndexNewGameReserveActivity::class.java)

        waitFor { allRows(reserve.window.decorView, R.id.reserve_count).isNotEmpty() }
        assertTrue(allRows(reserve.window.decorView, R.id.item_name).contains("Moon Garden"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        reserve.window.decorView.findViewById<View>(R.id.item_reserve_btn).performClick()

        waitFor { sent("/japi/yoo/game/reserve").isNotEmpty() }
        assertTrue(sent("/japi/yoo/game/reserve").single().query!!.contains("id=501"))
    }

    @Test
    fun collectionListsTheGamesAndCancelsOne() {
        val host = host()
        MyCollectActivity.start(host)
        val collect = opened(host, MyCollectActivity::class.java)

        waitFor { allRows(collect.window.decorView, R.id.item_name).size == 2 }
        assertEquals(listOf("Cloud Racer", "Old Castle"), allRows(collect.window.decorView, R.id.item_name))

        val list = collect.findViewById<RecyclerView>(R.id.recycler_view)
        list.getChildAt(0).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { collect.window.decorView.rootView.findViewById<View>(com.synenix.cloudgame.R.id.collection_cancel) != null }
        collect.window.decorView.rootView.findViewById<View>(com.synenix.cloudgame.R.id.collection_cancel).performClick()

        waitFor { sent("/japi/yoo/collected/games/delete").isNotEmpty() }
        assertTrue(sent("/japi/yoo/collected/games/delete").single().body.contains("701"))
        waitFor { allRows(collect.window.decorView, R.id.item_name).size == 1 }
        assertEquals(listOf("Old Castle"), allRows(collect.window.decorView, R.id.item_name))
    }

    @Test
    fun rankingListShowsTheRankedGames() {
        val host = host()
        HomeGameRankListActivity.start(host)
        val rank = opened(host, HomeGameRankListActivity::class.java)

        waitFor { allRows(rank.window.decorView, R.id.item_name).isNotEmpty() }
        assertEquals(listOf("Star Harbor", "Paper Kingdoms"), allRows(rank.window.decorView, R.id.item_name))
        assertEquals("1", sent("/japi/social/society/member/rankList").first().query?.let { Regex("arg1=(\\d+)").find(it)?.groupValues?.get(1) })
    }
}
