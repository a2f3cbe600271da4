package com.valvavia.sly.android.activity.community

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SeededJobsTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Post detail: opened the way the app opens it (PostDetailActivity.start), it shows the seeded post and its comments. */
@RunWith(RobolectricTestRunner::class)
class PostDetailActivityTest : SeededJobsTest("community") {

    @Test
    fun showsPostAndComments() {
        // A screen opens the post the way the app's lists do: PostDetailActivity.start(activity, postId).
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PostDetailActivity.start(host, 42L)
        val started: Intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(PostDetailActivity::class.java, started).setup().get()

        val title = activity.findViewById<TextView>(R.id.tv_post_title)
        val comments = { (activity.binding!!.llPostList.getChildAt(0) as RecyclerView).adapter?.itemCount ?: 0 }
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && (title.text.isNullOrEmpty() || comments() < 2)) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Key map for the racing game", title.text.toString())
        // The comment rows carry tv_user_name too (the commenter); the author is the header's view.
        assertEquals("Rin", activity.binding!!.tvUserName.text.toString())
        assertEquals(2, comments())
        assertTrue(backend.requests().any { it.path == "/japi/yoo/post/item" && it.query.orEmpty().contains("postId=42") })
        assertTrue(backend.requests().any { it.path == "/japi/yoo/post/replies" })
    }
}
