/*
 * Checks two community screens under Robolectric, each launched the same way: a bare host activity
 * calls the screen's start helper, the recorded intent is read back from the host's shadow to
 * build the real activity, and waitFor polls until rows appear before counts and backend requests
 * are asserted.
 */
package com.valvavia.sly.android.activity.community

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.activity.SeededJobsTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The followed-group list and the comment draft box, each opened the way the app opens it, filled from the
 * backend stand-in's seed.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityListsTest : SeededJobsTest("community") {

    /**
     * Collects RecyclerViews depth-first but stops at each one found, so lists nested inside a
     * RecyclerView are not searched.
     */
    private fun recyclerViews(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { recyclerViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun followedGroupsAreListed() {
        // The community tab's "all groups" footer opens it with CommunityGroupListActivity.start(activity).
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommunityGroupListActivity.start(host)
        val activity = Robolectric.buildActivity(CommunityGroupListActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        // A lambda, so each call searches again; only a RecyclerView that already has an adapter
        // can report rows.
        val list = { recyclerViews(activity.window.decorView).firstOrNull { it.adapter != null } }
        // Waiting for at least two rows, not exactly two, lets the assertion below catch extra
        // rows.
        waitFor { (list()?.adapter?.itemCount ?: 0) >= 2 }

        assertEquals(2, list()?.adapter?.itemCount)
        assertTrue(backend.requests().any { it.path == "/japi/yoo/group/follow/list" })
    }

    @Test
    fun commentDraftsSplitByGame() {
        // The comment screen opens its draft box for game 7 with CommentTestDraftBoxActivity.start.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommentTestDraftBoxActivity.start(host, 25, 7L)
        val activity = Robolectric.buildActivity(CommentTestDraftBoxActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val binding = activity.binding!!
        // Sums both lists so the wait ends once two drafts have arrived, wherever they land; the
        // assertions then require one in each.
        waitFor { (binding.recyclerViewCurrentGame.adapter?.itemCount ?: 0) + (binding.recyclerViewOtherGame.adapter?.itemCount ?: 0) >= 2 }

        assertEquals(1, binding.recyclerViewCurrentGame.adapter?.itemCount)
        assertEquals(1, binding.recyclerViewOtherGame.adapter?.itemCount)
        // With a draft for game 7, its heading shows and the empty view stays hidden.
        assertEquals(View.VISIBLE, binding.tvCurrentGame.visibility)
        assertEquals(View.GONE, binding.emptyView.visibility)
    }
}
