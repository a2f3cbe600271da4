package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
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
 * Clubs: screens started the way the app starts them, with the backend stand-in answering from
 * seeds/society.json.
 */
@RunWith(RobolectricTestRunner::class)
class SocietyJobsTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start(Paths.get(javaClass.getResource("/seeds/society.json")!!.toURI()))
        ApiRequests.apiBase = backend.baseUrl()
        SharedPreferenceUtil.setToken("tok-society")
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

    /** The texts of the views with [id] in the laid-out rows of every list under [view]. */
    private fun rows(view: View, id: Int): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: View) {
            if (v is RecyclerView) {
                v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
                v.layout(0, 0, 1080, v.measuredHeight)
                (0 until v.childCount).mapNotNullTo(found) { v.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
            }
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return found
    }

    private fun texts(view: View): List<TextView> {
        val found = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v is TextView) found += v
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return found
    }

    private fun click(activity: Activity, text: String) =
        texts(activity.window.decorView).first { it.text.toString() == text && it !is EditText }.performClick()

    @Test
    fun clubHomeShowsTheClubAndItsTasks() {
        val host = host()
        SocietyMainActivity.start(host, "S100")
        val home = opened(host, SocietyMainActivity::class.java)

        waitFor { home.binding?.societyName?.text?.toString() == "Lantern Guild" }
        assertEquals("Lantern Guild", home.binding?.societyName?.text?.toString())
        waitFor { home.tasks != null }
        assertEquals("任务 1/2", home.binding?.societyTask?.text?.toString())
        assertTrue(sent("/japi/social/society/info").first().query.orEmpty().contains("societyNo=S100"))
    }

    @Test
    fun hotGamesListTheClubsGames() {
        val host = host()
        SocietyHotGameActivity.start(host, "S100")
        val games = opened(host, SocietyHotGameActivity::class.java)

        waitFor { rows(games.window.decorView, R.id.item_name).isNotEmpty() }
        assertEquals(listOf("Tide Runner", "Ash Valley"), rows(games.window.decorView, R.id.item_name))
    }

    @Test
    fun rankingListsTheClubsOfTheWeek() {
        val host = host()
        SocietyRankingActivity.start(host)
        val ranking = opened(host, SocietyRankingActivity::class.java)

        waitFor { rows(ranking.window.decorView, android.R.id.text1).isNotEmpty() }
        assertEquals(listOf("1. North Wind", "2. Lantern Guild"), rows(ranking.window.decorView, android.R.id.text1))
        assertTrue(sent("/japi/social/society/ranking").first().query.orEmpty().contains("type=1"))
    }

    @Test
    fun honoursShowTheClubsMedals() {
        val host = host()
        SocietyHonorActivity.start(host, "S100")
        val honor = opened(host, SocietyHonorActivity::class.java)

        fun texts() = texts(honor.window.decorView).map { it.text.toString() }
        waitFor { texts().any { it.startsWith("First Light") } }
        assertTrue(texts().contains("First Light\nSigned in seven days"))
        assertTrue(texts().contains("Deep Archive（未获得）\nShared ten archives"))
    }

    @Test
    fun clubNameEditIsSentAndHandedBack() {
        val info = Gson().fromJson("""{"society":{"societyNo":"S100","name":"Lantern Guild"}}""", SocietyInfoBean::class.java)
        val host = host()
        // ClubSettingActivity launches this intent for its name row (REQUEST_EDIT_NAME = 257).
        host.startActivity(ClubEditActivity.start(host, info, "", "给社团起一个响亮的名字~", 10, 257))
        val edit = opened(host, ClubEditActivity::class.java)

        texts(edit.window.decorView).filterIsInstance<EditText>().first().setText("Lantern Hall")
        click(edit, "保存")
        waitFor { edit.isFinishing }

        assertEquals(257, shadowOf(edit).resultCode)
        assertEquals("Lantern Hall", shadowOf(edit).resultIntent.getStringExtra("result"))
        assertTrue(sent("/japi/social/society/edit").first().body.orEmpty().contains("value=Lantern+Hall"))
    }

    @Test
    fun dissolvingAsksForTheCodeThenDissolves() {
        val host = host()
        // ClubSettingActivity opens this for "解散社团" with the bound phone.
        SocietyCheckPhoneCodeActivity.start(host, "", "13800000000")
        val check = opened(host, SocietyCheckPhoneCodeActivity::class.java)

        click(check, "获取验证码")
        waitFor { sent("/japi/social/society/sms/send").isNotEmpty() }
        assertTrue(sent("/japi/social/society/sms/send").first().body.orEmpty().contains("cellphone=13800000000"))

        texts(check.window.decorView).filterIsInstance<EditText>().first().setText("2468")
        click(check, "确定")
        waitFor { check.isFinishing }
        assertTrue(sent("/japi/social/society/dissolve").first().body.orEmpty().contains("code=2468"))
    }

    @Test
    fun squareShowsTheGameTagsAndTheUsersClub() {
        val host = host()
        SocietySquareActivity.start(host)
        val square = opened(host, SocietySquareActivity::class.java)

        waitFor { texts(square.window.decorView).any { it.text.toString() == "Racing" } }
        val shown = texts(square.window.decorView).map { it.text.toString() }
        assertTrue(shown.containsAll(listOf("全部", "RPG", "Racing", "我的社团")))
        assertEquals("S100", square.getCurrentSocietyNo())
    }
}
