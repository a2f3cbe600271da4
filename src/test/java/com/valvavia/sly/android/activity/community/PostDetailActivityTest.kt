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
import org.robolectric.shadows.ShadowAlertDialog
import android.view.View
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.valvavia.sly.android.util.SharedPreferenceUtil

/** Post detail: opened the way the app opens it (PostDetailActivity.start), it shows the seeded post and its comments, sorted by its tabs. */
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
        // The bottom bar: like, comment, collect and share each show their own icon beside the count.
        val icons = listOf(activity.binding!!.ivStarStatus.drawable) + listOf(R.id.tv_reply_num, R.id.tv_collect_num, R.id.tv_share_num)
            .map { activity.findViewById<TextView>(it).compoundDrawablesRelative[0] }
        assertEquals(4, icons.map { it!!.constantState }.toSet().size)
        assertTrue(backend.requests().any { it.path == "/japi/yoo/post/item" && it.query.orEmpty().contains("postId=42") })
        assertTrue(backend.requests().any { it.path == "/japi/yoo/post/replies" })

        // The sort tabs reload the comments in the order picked.
        tap(activity.binding!!.rbPostTypeNewest)
        waitFor { sent("/japi/yoo/post/replies").any { it.query.orEmpty().contains("type=new") } }
        assertTrue(sent("/japi/yoo/post/replies").any { it.query.orEmpty().contains("type=new") })
    }

    /** The share board's tap ends in the post-link share, whose answer adds one to the share count. */
    @Test
    fun sharingThePostCountsTheShare() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PostDetailActivity.start(host, 42L)
        val activity = Robolectric.buildActivity(PostDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val shares = activity.findViewById<TextView>(R.id.tv_share_num)!!
        waitFor { shares.text.toString() == "1" }

        tap(shares)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val board = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        board.clickOnItem(board.items.indexOfFirst { it.toString() == "复制链接" })
        waitFor { shares.text.toString() == "2" }
        assertEquals("2", shares.text.toString())
        assertTrue(sent("/japi/yoo/post/link/share").single().query.orEmpty().contains("42"))
    }

    /** The share board's private-message entry sends the post card to the followers picked in the follow picker. */
    @Test
    fun aPostCardGoesToThePickedFollower() {
        SharedPreferenceUtil.setToken("tok-community")
        val login = LoginInfo("1001", "token")
        NIMClient.getService(AuthService::class.java).login(login)
        CacheMemoryStaticUtils.put("nim_login_account", login)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PostDetailActivity.start(host, 42L)
        val activity = Robolectric.buildActivity(PostDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { activity.binding!!.tvPostTitle.text.isNotEmpty() }

        tap(activity.findViewById(R.id.tv_share_num)!!)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val board = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        board.clickOnItem(board.items.indexOfFirst { it.toString() == "私信" })
        settle()
        val root = activity.window.decorView.rootView
        waitFor { rowViews<View>(root, R.id.iv_check_box).isNotEmpty() }
        tapOnceSettled { rowViews<View>(root, R.id.iv_check_box).first().parent as View }
        tap(root.findViewById(R.id.btn_send))
        try {
            waitFor { NIMClient.getService(MsgService::class.java).queryRecentContactsBlock().any { it.contactId == "2001" } }
            assertTrue(NIMClient.getService(MsgService::class.java).queryRecentContactsBlock().any { it.contactId == "2001" })
        } finally {
            NIMClient.getService(AuthService::class.java).logout()
        }
    }
}
