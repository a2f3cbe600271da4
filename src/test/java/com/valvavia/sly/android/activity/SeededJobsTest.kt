package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.google.gson.JsonParser
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.netease.nimlib.sdk.LocalIm
import ok.HttpClient
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/**
 * What the job tests share: the backend stand-in answering from seeds/[seed].json (started before the test class's
 * own set-up, closed after its own tear-down), and the helpers that open screens, wait for them and read their lists.
 */
abstract class SeededJobsTest(private val seed: String) {

    protected lateinit var backend: BackendServer

    @Before
    fun startSeededBackend() {
        backend = BackendServer.start(Paths.get(javaClass.getResource("/seeds/$seed.json")!!.toURI()))
        ApiRequests.apiBase = backend.baseUrl()
    }

    @After
    fun stopSeededBackend() {
        // Requests still in flight are answered here, in this test, not as failures during the next test's start.
        waitFor { HttpClient.okHttpClient.dispatcher.runningCallsCount() == 0 }
        backend.close()
        ApiRequests.apiBase = null
        ApiRequests.webBase = null
        // The next test is a new start of the app: the in-memory IM stand-in (a static of this JVM) starts empty, as a
        // new process's would, and this test's screens, gone with it, leave the event bus, the open user list and the ball's game.
        LocalIm::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val bus = EventBus.getDefault()
        (EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>).keys.toList()
            .filter { it is Activity || it is Fragment || it is View }.forEach { bus.unregister(it) }
        RoomListPopup.currentPopup = null
        GameFloatBallManager.getInstance().gameFloatBean = null
    }

    /** Restarts the backend with the seed's answers at some paths replaced (path -> data), for a test whose server answers otherwise. */
    protected fun answer(vararg data: Pair<String, String>) =
        answerWhole(*data.map { (path, d) -> path to """{"errcode":0,"errmsg":"","data":$d}""" }.toTypedArray())

    /** The bodies this test's backend answers in place of the seed's (path -> whole body). */
    private val given = mutableMapOf<String, String>()

    /** As [answer], with each whole response body given (an error code, another envelope); [keep] keeps the answers given before. */
    protected fun answerWhole(vararg bodies: Pair<String, String>, keep: Boolean = false) {
        backend.close()
        val answers = JsonParser.parseString(javaClass.getResource("/seeds/$seed.json")!!.readText()).asJsonObject
        if (!keep) given.clear()
        given += bodies
        given.forEach { (path, body) -> answers.add(path, JsonParser.parseString(body)) }
        val file = File.createTempFile(seed, ".json").apply { deleteOnExit(); writeText(answers.toString()) }
        backend = BackendServer.start(file.toPath())
        ApiRequests.apiBase = backend.baseUrl()
    }

    protected fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The room whose row reads [name] on the main screen's rooms tab, opened as [type] by a tap on that row. */
    protected fun <T : Activity> roomFromTheRoomsTab(name: String, type: Class<T>): T {
        val host = host()
        com.valvavia.sly.android.activity.MainActivity.start(host, selectTab = true,
            bundle = android.os.Bundle().apply { putInt("id", com.valvavia.sly.android.R.id.iv_selected_game) })
        val main = opened(host, com.valvavia.sly.android.activity.MainActivity::class.java)
        val row = com.valvavia.sly.android.R.id.item_room_name
        waitFor { name in allRows(main.window.decorView, row) }
        tap(rowViews<View>(main.window.decorView, row).single().parent as View)
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        return opened(main, type)
    }

    /** The screen [from] started last, built and shown. */
    protected open fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    protected open fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("waitFor timed out after 10 s")
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** No request is running or queued and the main looper has nothing due: every answer asked so far is handled. */
    protected fun quiet() = HttpClient.okHttpClient.dispatcher.let { it.runningCallsCount() + it.queuedCallsCount() == 0 } &&
        shadowOf(Looper.getMainLooper()).isIdle

    protected fun sent(path: String) = backend.requests().filter { it.path == path }

    /** Lets shown popups attach and moves the clock past the app's double-click guard (500 ms). */
    protected fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The views with [id] in the rows that every list under [view] has laid out in its window. */
    protected fun <V : View> rowViews(view: View, id: Int): List<V> {
        val found = mutableListOf<V>()
        fun walk(v: View) {
            if (v is RecyclerView) (0 until v.childCount).mapNotNullTo(found) { v.getChildAt(it).findViewById<V>(id) }
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return found
    }

    /** The toasts shown so far, oldest first, each its view's texts joined: a wait on a toast looks among them all. */
    protected fun toasts(): List<String> {
        fun texts(v: View?): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).shownToasts.map { texts(it.view).joinToString() }
    }

    /** The texts of the views with [id] in the laid-out rows of every list under [view]. */
    protected fun allRows(view: View, id: Int): List<String> = rowViews<TextView>(view, id).map { it.text.toString() }

    /** A finger's drag through [view]'s window: down at [y] inside it, [steps] moves of [dy] 16 ms apart, up where it ends. */
    protected fun drag(view: View, y: Float, dy: Float, steps: Int) {
        settle()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val (x, from) = at[0] + view.width / 2f to at[1] + y
        val looper = shadowOf(Looper.getMainLooper())
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, to: Float) = view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, to, 0))
        send(MotionEvent.ACTION_DOWN, from)
        (1..steps).forEach { looper.idleFor(Duration.ofMillis(16)); send(MotionEvent.ACTION_MOVE, from + it * dy) }
        send(MotionEvent.ACTION_UP, from + steps * dy)
        looper.idle()
    }

    /** A finger's swipe up over [view]'s centre, as a user scrolls a page or loads more. */
    protected fun swipeUp(view: View) = drag(view, view.height / 2f, -40f, 10)

    /** A finger's slow pull down from [view]'s top, as a user refreshes a page. */
    protected fun pullDown(view: View) = drag(view, 50f, 50f, 12)

    /** Taps [view] as a finger does: a touch at its centre once the screen settles; it must be shown with a size. */
    protected fun tap(view: View) = tapOnceSettled { view }

    /** As [tap], for a view that [find] looks up once the screen settles (a list row the settling may rebind). */
    protected fun tapOnceSettled(find: () -> View) = touchOnceSettled(find, hold = false)

    /** A long press on [view]: a touch at its centre held past the long-press timeout. */
    protected fun longPress(view: View) = touchOnceSettled({ view }, hold = true)

    /** As [tap], at the point [at] gives inside [view] once the screen settles (a link's place in a text). */
    protected fun tapAt(view: View, at: () -> Pair<Float, Float>) = touchOnceSettled({ view }, hold = false, at)

    private fun touchOnceSettled(find: () -> View, hold: Boolean, at: (() -> Pair<Float, Float>)? = null) {
        settle()
        waitFor { quiet() } // what the settling asked (a list or a panel reloading) is answered
        val view = find()
        assertTrue("tapped a view not shown with a size: $view", view.isShown && view.width > 0 && view.height > 0)
        touch(view, hold, at?.invoke() ?: (view.width / 2f to view.height / 2f))
    }

    /**
     * Sends a touch (down, then up) at [inView] (a point of [view], its centre for a tap) through the root of its own
     * window, as a device does: a disabled view takes it and does nothing, and a view that another one covers gets
     * nothing. Fails naming the view that took the touch when it is neither [view] nor one of its parents or children.
     */
    private fun touch(view: View, hold: Boolean, inView: Pair<Float, Float>) {
        val root = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + inView.first
        val y = at[1] + inView.second
        val looper = shadowOf(Looper.getMainLooper())
        val downTime = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0)
        val taken = root.dispatchTouchEvent(down)
        val target = if (taken) touchTarget(root) else null
        if (hold) looper.idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100L))
        val upTime = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, upTime, MotionEvent.ACTION_UP, x, y, 0))
        looper.idle()
        fun within(outer: View, inner: View?): Boolean = inner != null && (inner === outer || within(outer, inner.parent as? View))
        assertTrue("the touch at (${x.toInt()}, ${y.toInt()}) meant for $view reached ${target ?: "no view"}",
            target != null && (within(target, view) || within(view, target)))
    }

    /** The deepest view that took the last touch down under [root]: the chain of each group's first touch target. */
    private fun touchTarget(root: View): View {
        val first = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
        var v = root
        while (v is ViewGroup) {
            val target = first.get(v) ?: break
            v = target.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(target) as View
        }
        return v
    }
}
