package com.valvavia.sly.android.activity.message

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MessageCenterDetailActivity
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

/** Message centre details: the system notices of a sender, opened the way a system row opens them. */
@RunWith(RobolectricTestRunner::class)
class MessageCenterDetailTest {

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendServer.start(Paths.get(javaClass.getResource("/seeds/messages.json")!!.toURI()))
        ApiRequests.apiBase = backend.baseUrl()
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun showsTheNoticesOfTheSystemSender() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MessageCenterDetailActivity.start(host, 1)
        val started = shadowOf(host).nextStartedActivity
        val detail = Robolectric.buildActivity(MessageCenterDetailActivity::class.java, started).setup().get()

        assertEquals(detail.getString(R.string.system_notify), detail.findViewById<TextView>(R.id.tv_title1)!!.text.toString())
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)!!
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter?.itemCount != 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, list.adapter?.itemCount)
        assertTrue(backend.requests().any { it.path == "/japi/yoo/message/page" && it.query.orEmpty().contains("sender=1") })
    }
}
