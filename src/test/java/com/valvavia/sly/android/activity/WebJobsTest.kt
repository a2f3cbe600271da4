package com.valvavia.sly.android.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import cache.AppCacheDirs
import com.blankj.utilcode.util.SPUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.h5.H5Activity
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.common.ActivityCollector
import com.valvavia.sly.android.dialog.game.YsGamePopup
import com.valvavia.sly.android.fragment.home.YsGameFragment
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.H5GameFloatManager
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
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** Web jobs under MainApplication with the backend stand-in answering from seeds/web.json. */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest : SeededJobsTest("web") {

    @Before
    fun start() {
        ActivityCollector.finishAll()
    }

    @After
    fun stop() {
        forgetWorkManager()
        H5GameFloatManager.getInstance().release()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    override fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > until) throw AssertionError("waitFor timed out after 10 s")
            idle()
            Thread.sleep(20)
        }
    }

    private fun texts(v: View?): List<String> = when {
        v == null || v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** WorkManager keeps its instance in statics; the next start binds it to this test's application. */
    private fun forgetWorkManager() = listOf("sDelegatedInstance", "sDefaultInstance").forEach {
        WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }

    private fun webPage(url: String) =
        Robolectric.buildActivity(WebViewActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", url))

    /** A link opened while the app is not running waits for the main screen, which routes it to its web page. */
    @Test
    fun linkIsRoutedToItsPageOnceTheMainScreenIsThere() {
        SharedPreferenceUtil.setToken("token-1")
        val uri = Uri.parse("exampleplay://open?Dyaction=link&url=http%3A%2F%2F127.0.0.1%2Fevent&title=%E6%B4%BB%E5%8A%A8")
        val router = Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(router).nextStartedActivity).setup().get()
        val again = shadowOf(main).nextStartedActivity
        assertEquals(uri, again.data)
        val router2 = Robolectric.buildActivity(RouterActivity::class.java, again).setup().get()
        val page = shadowOf(router2).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("http://127.0.0.1/event", page.getStringExtra("url"))
    }

    /** The home list refused by the server: its message as a toast, the home tab's load error with a retry. */
    @Test
    fun homeErrorShowsTheServersMessage() {
        val app = RuntimeEnvironment.getApplication()
        MainActivity.start(app)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val failed = app.getString(R.string.load_error_text)
        waitFor { texts(main.window.decorView).contains(failed) && toasts().contains("首页维护中") }
        assertTrue(texts(main.window.decorView).contains(failed))
    }

    /** An H5 game left for another screen shows its float ball there; a tap brings the game back. */
    @Test
    fun h5GameInBackgroundShowsItsFloatBall() {
        val hostController = webPage("http://127.0.0.1/home").setup()
        val host = hostController.get()
        H5Activity.launch(host, "http://127.0.0.1/h5game", "小游戏", others = Bundle().apply { putLong("gameId", 31L) })
        val h5 = Robolectric.buildActivity(H5Activity::class.java, shadowOf(host).nextStartedActivity)
        hostController.pause()
        h5.setup()
        hostController.stop()
        // Back from the game: the host comes to the front, the game page stops.
        h5.pause()
        hostController.restart().start().resume()
        h5.stop()
        idle()

        val ball = host.window.decorView.findViewById<View>(R.id.h5_floating)
        assertEquals(View.VISIBLE, ball.visibility)
        tap(ball)
        assertEquals(H5Activity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }

    /** An H5 game's screen whose float has opened the game's own page in a popup, and that page's bridge. */
    private fun h5GamePage(): Pair<H5Activity, YsGameFragment.JsInterface> {
        val host = webPage("http://127.0.0.1/home").setup().get()
        H5Activity.launch(host, "http://127.0.0.1/h5game", "小游戏", others = Bundle().apply { putLong("gameId", 31L) })
        val h5 = Robolectric.buildActivity(H5Activity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        tap(h5.getH5GameFloat()!!)
        fun game() = h5.supportFragmentManager.findFragmentByTag(YsGamePopup.TAG) as? YsGameFragment
        waitFor { game()?.agentWeb != null }
        val page = game()!!.agentWeb!!.webCreator.webView.view as android.webkit.WebView
        return h5 to shadowOf(page).getJavascriptInterface("android") as YsGameFragment.JsInterface
    }

    /** The H5 game's own page shares a photo (the share board) and pays from the balance (its call onPaySdk): the order goes out, and its answer pays. */
    @Test
    fun h5GamePaysFromTheBalance() {
        val (_, bridge) = h5GamePage()
        // The page's photo share opens the share board, its platforms named in the app's words.
        bridge.sharePhoto("""{"url":"http://127.0.0.1/shot.png"}""")
        assertEquals(listOf("QQ", "QQ空间", "微信", "微信朋友圈"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() })
        bridge.onPaySdk("""{"pay_method":"7"}""")

        // (Main screens left by the tests before ask for the user info when it pays, and toast over it.)
        waitFor { toasts().contains("支付成功") }
        assertTrue(toasts().contains("支付成功"))
        assertTrue(backend.requests().single { it.path == "/japi/yoo/pay/order/create" }.body.let { it.contains("payMethod=7") && it.contains("type=game") })
    }

    /** A club link on the H5 game's page (its call openSociety) opens that club's page, the user being in no club. */
    @Test
    fun h5GameClubLinkOpensTheClub() {
        SharedPreferenceUtil.setToken("token-1")
        val (h5, bridge) = h5GamePage()
        bridge.openSociety("""{"societyId":"S9"}""")
        waitFor { shadowOf(h5).peekNextStartedActivity() != null }
        val club = shadowOf(h5).nextStartedActivity
        assertEquals(SocietyDetailActivity::class.java.name, club?.component?.className)
        assertEquals("S9", club.getStringExtra("societyNo"))
    }

    /** A page's save-photo call, run as the WebView runs a page's calls (on its bridge thread, not the main one), offers the save in a bottom list over the page. */
    @Test
    fun pageSavePhotoOffersTheSaveList() {
        val page = webPage("http://127.0.0.1/event").setup().get()
        val webView = page.agentWeb!!.webCreator.webView.view as android.webkit.WebView
        val bridge = shadowOf(webView).getJavascriptInterface("android") as WebViewActivity.JsBridge
        var failed: Throwable? = null
        Thread({ try { bridge.savePhoto("""{"url":"http://127.0.0.1/shot.png"}""") } catch (t: Throwable) { failed = t } }, "JavaBridge").apply { start(); join() }
        fun list() = (page.window.decorView as ViewGroup).let { d -> (0 until d.childCount).map { d.getChildAt(it) } }
            .filterIsInstance<com.lxj.xpopup.impl.BottomListPopupView>().firstOrNull()
        waitFor { failed != null || list()?.isShown == true }
        assertEquals(null, failed)
        assertTrue(list()!!.isShown)
    }

    /** A page's toast whose type is a number (1, success), run as the WebView runs a page's calls, shows its words. */
    @Test
    fun pageToastWithANumberTypeShows() {
        val page = webPage("http://127.0.0.1/event").setup().get()
        val webView = page.agentWeb!!.webCreator.webView.view as android.webkit.WebView
        val bridge = shadowOf(webView).getJavascriptInterface("android") as WebViewActivity.JsBridge
        var failed: Throwable? = null
        Thread({ try { bridge.showToast("""{"type":1,"info":"领取成功"}""") } catch (t: Throwable) { failed = t } }, "JavaBridge").apply { start(); join() }
        waitFor { failed != null || toasts().contains("领取成功") }
        assertEquals(null, failed)
    }

    private fun sent() = backend.requests().map { it.path }
    private fun reminder(main: MainActivity) = texts(main.window.decorView).firstOrNull { it.startsWith("您的会员将在") }

    /** A signed-in vip whose membership ends in 2 days (the server's time), with the 3-day reminder configured. */
    private fun startMain(): MainActivity {
        forgetWorkManager()
        val app = RuntimeEnvironment.getApplication()
        SharedPreferenceUtil.setToken("token-1")
        SPUtils.getInstance().put("member_expire", """[{"expireType":4,"daySize":3,"dayStep":[]}]""")
        MainActivity.start(app)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** The main screen starts the background workers: old room videos go, the configs are asked for, the expiry reminder shows. */
    @Test
    fun mainScreenRunsTheBackgroundWorkers() {
        val old = File(AppCacheDirs.appCacheRoot(RuntimeEnvironment.getApplication()), "rooms/2020-01-01").apply { mkdirs() }
        val main = startMain()
        val paths = listOf("/japi/yoo/person/main/set", "/japi/yoo/scale/set", "/japi/social/society/archive/set", "/japi/yoo/order/set")
        waitFor { sent().containsAll(paths) && !old.exists() && reminder(main) != null }
        assertTrue(sent().toString(), sent().containsAll(paths))
        assertTrue(!old.exists())
        assertTrue(texts(main.window.decorView).toString(), reminder(main)?.endsWith("天后到期") == true)
    }

    /** "Not again today" on the reminder: the next start asks again but shows no reminder. */
    @Test
    fun expiryReminderClosedForTodayStaysClosed() {
        val first = startMain()
        waitFor { reminder(first) != null }
        val notToday = first.window.decorView.findViewById<View>(com.synenix.cloudgame.R.id.btn_cancel)
        tap(notToday)
        first.finish()
        idle()
        val again = startMain()
        waitFor { sent().count { it == "/japi/yoo/order/set" } == 2 }
        repeat(25) { idle(); Thread.sleep(40) }
        assertEquals(null, reminder(again))
    }
}
