package com.valvavia.sly.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.SplashActivity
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendServer
import java.io.File
import java.nio.file.Paths

/**
 * The start: the launcher activity (SplashActivity) under MainApplication, with the backend
 * stand-in answering from src/test/resources/seeds/start.json. SplashActivity's signature check
 * fails here (no release signature) and the app exits; the run goes on behind it the way the splash
 * would continue, with MainActivity.start, and waits for the home tab to show the seeded post.
 * The main screen's view tree (text) and picture (PNG) go to target/start (or -Dapp.start.out).
 *
 *     mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start(Paths.get("src/test/resources/seeds/start.json"))
        // Base URLs set in code by tests that ran before in this JVM would win over the setting.
        ApiRequests.apiBase = null
        ApiRequests.webBase = null
        ApiRequests.commonH5Base = null
        ApiRequests.mobileH5Base = null
        System.setProperty("app.api.base", backend.baseUrl())
        say("backend stand-in on ${backend.baseUrl()} (seed src/test/resources/seeds/start.json)")
    }

    @After
    fun stopBackend() {
        // Requests still in flight are answered here, not as failures during the next test's start.
        val deadline = System.currentTimeMillis() + 10_000
        while (ok.HttpClient.okHttpClient.dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        backend.close()
        System.clearProperty("app.api.base")
    }

    @Test
    fun launcherReachesTheMainScreenWithTheSeededHomeList() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        say("application: ${app.javaClass.name}")
        // A returning user who accepted the privacy agreement: the splash goes on to the main screen.
        SharedPreferenceUtil.setShowPrivacyAuthorization(false)
        SharedPreferenceUtil.setFirstEntryApp(false)

        // The launcher intent, resolved from the manifest as a home screen would.
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcherActivity = app.packageManager.queryIntentActivities(query, 0).single().activityInfo.name
        assertEquals(SplashActivity::class.java.name, launcherActivity)
        val launcher = Intent(query).setClassName(app.packageName, launcherActivity)
        say("launcher activity: $launcherActivity")
        val exit = launchUntilExit(launcher)
        say("SplashActivity: signature check failed, the app called System.exit($exit) (AppUtils.exitApp)")
        assertEquals(0, exit)

        // Behind the check: what SplashActivity does once its fade ends.
        MainActivity.start(app, showSortPopup = launcher.getBooleanExtra("show_sort_popup", false))
        val started = shadowOf(app).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        val root = main.window.decorView

        val seeded = "星海远征：新手开荒路线"
        waitFor { texts(root).contains(seeded) }

        val out = File(System.getProperty("app.start.out", "target/start")).apply { mkdirs() }
        val tree = StringBuilder().also { dump(root, 0, it) }.toString()
        File(out, "main-screen.txt").writeText(tree)
        File(out, "main-screen.png").outputStream().use { picture(root).compress(Bitmap.CompressFormat.PNG, 100, it) }
        say("main screen: ${main.javaClass.name}, view tree -> ${File(out, "main-screen.txt").path}, picture -> ${File(out, "main-screen.png").path}")
        say("requests the app sent:")
        backend.requests().forEach { say("  $it") }

        assertTrue("the home list shows the seeded post", texts(root).contains(seeded))
        assertTrue(backend.requests().any { it.path == "/japi/yoo/section/home" })
    }

    /** Creates the activity from the launcher intent; returns the status it passed to System.exit. */
    @Suppress("DEPRECATION", "removal")
    private fun launchUntilExit(launcher: Intent): Int? {
        val previous = System.getSecurityManager()
        var status: Int? = null
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkPermission(perm: java.security.Permission?, context: Any?) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("System.exit($code) stopped by the start run")
            }
        })
        try {
            Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        } catch (e: RuntimeException) {
            // The exit the signature check asked for arrives here, possibly wrapped; anything else
            // is a failure of the start.
            if (status == null) throw e
        } finally {
            System.setSecurityManager(previous)
        }
        return status
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    private fun dump(view: View, depth: Int, sb: StringBuilder) {
        sb.append("  ".repeat(depth)).append(view.javaClass.name)
        if (view.id != View.NO_ID) {
            sb.append(" #").append(runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString()))
        }
        sb.append(" ").append(view.width).append("x").append(view.height)
        if (view.visibility != View.VISIBLE) sb.append(if (view.visibility == View.GONE) " gone" else " invisible")
        if (view is TextView && view.text.isNotEmpty()) sb.append(" \"").append(view.text).append('"')
        sb.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, sb)
    }

    private fun picture(root: View): Bitmap {
        val width = if (root.width > 0) root.width else 1080
        val height = if (root.height > 0) root.height else 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        return bitmap
    }

    private fun say(line: String) = println("[start] $line")
}
