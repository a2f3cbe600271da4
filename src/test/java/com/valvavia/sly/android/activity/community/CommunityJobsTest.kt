package com.valvavia.sly.android.activity.community

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.AtListActivity
import com.valvavia.sly.android.activity.CommentInputActivity
import com.valvavia.sly.android.activity.CreateVoteActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Community jobs (the community tab's posts, topics, group posts with their sort, publish and share buttons, publishing
 * with a picture and a vote, drafts, comments and stars, mentions, starred messages), each screen started the way the
 * app starts it, the backend stand-in answering from seeds/community.json.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest : SeededJobsTest("community") {

    @Before
    fun setUp() {
        ApiRequests.webBase = backend.baseUrl()
        SharedPreferenceUtil.setToken("tok-community")
    }

    /** Hands [done]'s result (set with setResult) back to [caller], as the system does when [done] finishes. */
    private fun returnResult(caller: Activity, done: Activity) {
        assertTrue(done.isFinishing)
        shadowOf(caller).receiveResult(done.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [view] as a user would (shown with a size, past the 500 ms guard), then runs what the tap posted. */
    private fun click(view: View) {
        tap(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows every list on the screen has laid out in its window. */
    private fun rows(activity: Activity): List<View> =
        lists(activity.window.decorView).flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun rowTexts(activity: Activity, id: Int): List<String> =
        rows(activity).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    private fun rowWith(activity: Activity, id: Int): View = rows(activity).first { it.findViewById<View>(id) != null }

    /** The first view that [match] picks under the popup's dialog or [activity]'s window. */
    private fun pop(activity: Activity, match: (View) -> Boolean): View? {
        fun find(v: View): View? = if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return listOfNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView, activity.window.decorView).firstNotNullOfOrNull { find(it) }
    }

    /** In the report popup open over [activity]: picks 广告, types [text] and sends; returns what the backend got at [path] (sent once the captcha is solved). */
    private fun report(activity: Activity, text: String, path: String): String {
        waitFor { pop(activity) { it.id == R.id.report_et } != null }
        allRows(pop(activity) { it.id == R.id.report_rv }!!, 0) // lays the report types out
        tapOnceSettled { pop(activity) { it is TextView && it.text.toString() == "广告" }!! }
        (pop(activity) { it.id == R.id.report_et } as TextView).text = text
        tap(pop(activity) { it.id == R.id.report_btn }!!)
        waitFor { sent(path).isNotEmpty() && quiet() }
        assertTrue("举报成功" in toastTexts())
        return sent(path).single().body.also { body ->
            assertTrue(body, listOf(text, "c-1", "geetestChallenge", "geetestValidate", "geetestSeccode", "geetestStatus").all(body::contains))
        }
    }

    @Test
    fun theCommunityTabListsTheRecommendedPosts() {
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        tap(main.findViewById(R.id.main_tab_community))
        // The recommended ids come first, then the posts of those ids.
        waitFor { rowTexts(main, R.id.tv_title).containsAll(listOf("Drift line guide", "Rain tyres")) }
        assertTrue(rowTexts(main, R.id.tv_title).containsAll(listOf("Drift line guide", "Rain tyres")))
        assertTrue(sent("/japi/yoo/posts/by/ids").single().query!!.let { it.contains("73") && it.contains("74") })

        // The hot topics show in a row of their own above the first post: rank, name and heat side by side, on screen.
        val topic = { rowViews<TextView>(main.window.decorView, R.id.tv_topic_name).first { it.text.toString() == "#Drift tricks#" } }
        waitFor { rowViews<TextView>(main.window.decorView, R.id.tv_topic_name).isNotEmpty() }
        val row = topic().parent as View
        val (num, hot) = row.findViewById<View>(R.id.item_num) to row.findViewById<View>(R.id.dt_hot)
        assertTrue(num.right <= topic().left && topic().right <= hot.left && num.top < topic().bottom && hot.top < topic().bottom)
        assertTrue(IntArray(2).also { hot.getLocationInWindow(it) }[0] + hot.width <= main.window.decorView.width)
        // A touch in the middle of the post opens the post; its author's + 关注 follows the author.
        tapOnceSettled { rowWith(main, R.id.fl_post_area).findViewById(R.id.fl_post_area) }
        val detail = opened(main, PostDetailActivity::class.java)
        waitFor { detail.binding!!.tvUserName.text.toString() == "Rin" }
        assertTrue(sent("/japi/yoo/post/item").single().query!!.contains("postId=73"))
        tap(detail.binding!!.btnPersonFollow)
        waitFor { detail.binding!!.btnPersonFollow.text.toString() == "已关注" }
        assertTrue(sent("/japi/yoo/follower/save").single().body.let { it.contains("followerId=9") && it.contains("flag=1") })
        assertEquals("已关注", detail.binding!!.btnPersonFollow.text.toString())
        // A touch on the hot topic opens the topic.
        tapOnceSettled { topic() }
        opened(main, TopicGroupActivity::class.java)
        waitFor { sent("/japi/yoo/topic/item").isNotEmpty() }
        assertTrue(sent("/japi/yoo/topic/item").single().query!!.contains("21"))
        // A recommended group's card reads its name and description and claims no follow state; a touch opens the group.
        waitFor { rowTexts(main, R.id.group_name).isNotEmpty() }
        val card = rowWith(main, R.id.group_name)
        assertEquals(listOf("Racing", "Cars and karts", ""), listOf(R.id.group_name, R.id.group_desc, R.id.group_action).map { card.findViewById<TextView>(it).text.toString() })
        tapOnceSettled { rowWith(main, R.id.group_name) }
        opened(main, CommunityGroupActivity::class.java)
    }

    /** The community tab's top banner spans the window under the group strip, its ad in view as wide; a touch on it opens the ad's target. */
    @Test
    fun theCommunityTabsTopBannerSpansTheWindowAndOpensItsAd() {
        val dot = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mN4KZdMEmIY1TCqYfhqAAD5hmoQnYE4EAAAAABJRU5ErkJggg=="
        answer("/japi/yoo/section/images?key=community_top" to """{"images":[${(1..3).joinToString(",") { """{"id":5$it,"title":"Cup $it","image":"$dot","target_type":"1","target_value":"https://events.example/cup$it"}""" }}]}""")
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        tap(main.findViewById(R.id.main_tab_community))
        val banner = { pop(main) { it.id == R.id.community_banner && it.isShown } as? com.youth.banner.Banner<*, *> }
        waitFor { banner()?.adapter != null }
        settle()
        assertEquals(main.window.decorView.width, banner()!!.width)
        val pages = banner()!!.viewPager2.getChildAt(0) as RecyclerView
        val page = (0 until pages.childCount).map { pages.getChildAt(it) }.single { it.left == 0 }
        assertEquals(banner()!!.width to banner()!!.height, page.width to page.height)
        waitFor { (page as android.widget.ImageView).drawable != null }
        tap(page)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(com.valvavia.sly.android.activity.WebViewActivity::class.java.name, intent.component?.className)
        assertTrue(intent.extras.toString().contains("https://events.example/cup1"))
    }

    /** A finger's swipe to the left across [view]'s middle, as a user moves a strip sideways. */
    private fun swipeLeft(view: View) {
        settle()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val (x, y) = at[0] + view.width * 0.9f to at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, dx: Float) = view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x - dx, y, 0))
        send(MotionEvent.ACTION_DOWN, 0f)
        (1..10).forEach { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); send(MotionEvent.ACTION_MOVE, 20f * it) }
        send(MotionEvent.ACTION_UP, 200f)
        settle()
    }

    /** On the community tab a post row's + 关注 follows its author and its like stars the post; the group strip's 更多 opens 热门推荐. */
    @Test
    fun aPostRowFollowsAndLikesAndTheGroupStripsMoreOpensTheHotGroups() {
        answer("/japi/yoo/user/follow" to """{"followerId":9,"relation":2}""", "/japi/yoo/follow/uid/list" to """{"rows":["9"],"totalPage":1}""",
            "/japi/yoo/recommend/groups" to """{"total":11,"data":[{"id":7,"name":"Racing","description":"Cars and karts"}]}""")
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        tap(main.findViewById(R.id.main_tab_community))
        waitFor { rowTexts(main, R.id.tv_title).contains("Drift line guide") }
        val rin = { rows(main).first { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "Drift line guide" } }
        tapOnceSettled { rin().findViewById(R.id.group_person_follow) }
        waitFor { rin().findViewById<TextView>(R.id.group_person_follow).text.toString() == "已关注" }
        assertTrue(sent("/japi/yoo/user/follow").single().body.split("&").containsAll(listOf("id=9", "mode=1")))
        tapOnceSettled { rin().findViewById(R.id.vg_star) }
        waitFor { rin().findViewById<TextView>(R.id.tv_star_num).text.toString() == "1" }
        assertTrue(sent("/japi/yoo/post/star").single().body.split("&").contains("id=73"))

        swipeLeft(rowWith(main, R.id.group_name))
        tapOnceSettled { pop(main) { it is TextView && it.text.toString() == "更多" }!! }
        val hot = opened(main, com.valvavia.sly.android.activity.CommonActivity::class.java)
        assertTrue(pop(hot) { it is TextView && it.text.toString() == "热门推荐" }!!.isShown)
        // Its rows lie inside the window: a row's touch opens that group, the bar's search control the group search.
        waitFor { rowTexts(hot, R.id.group_name) == listOf("Racing") }
        val group = rowWith(hot, R.id.group_name)
        val at = IntArray(2).also { group.getLocationInWindow(it) }
        assertTrue(group.height > 0 && at[1] >= 0 && at[1] + group.height <= hot.window.decorView.height)
        tapOnceSettled { rowWith(hot, R.id.group_name) }
        val next = shadowOf(hot).nextStartedActivity
        assertEquals(CommunityGroupActivity::class.java.name to 7L, next.component?.className to next.getLongExtra(CommunityGroupActivity.EXTRA_GROUP_ID, 0))
        tap(hot.findViewById(R.id.tv_menu_right))
        assertEquals(com.valvavia.sly.android.activity.search.SimpleSearchActivity::class.java.name, shadowOf(hot).nextStartedActivity.component?.className)
    }

    /** My post's ⋯ 编辑 on the community tab: the edit goes out with the post's own group, not the tab's list (-1). */
    @Test
    fun anEditFromTheCommunityTabGoesWithThePostsGroup() {
        answer("/japi/yoo/posts/by/ids" to """{"total":1,"data":[{"id":76,"title":"My setup","content":"Mine","target_id":7,
            "target":{"id":7,"name":"Racing","status":1},"self":true,"valid":true,"user":{"id":1,"nickname":"Me"}}]}""")
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        tap(main.findViewById(R.id.main_tab_community))
        waitFor { rowTexts(main, R.id.tv_title).contains("My setup") }
        tapOnceSettled { rowWith(main, R.id.fl_post_area).findViewById(R.id.iv_more_oper) }
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.tv_edit))
        val publish = opened(main, PublishDiscussActivity::class.java)
        waitFor { publish.binding!!.editTitle.text.isNotEmpty() }
        tap(publish.binding!!.btnCommit)
        waitFor { publish.isFinishing }
        val body = sent("/japi/yoo/post/publish").single().body.split("&")
        assertTrue(body.toString(), body.containsAll(listOf("groupId=7", "postId=76", "subGroupId=7")))
    }

    @Test
    fun followedTopicOpensItsGroupWhichCanBeFollowed() {
        // The community tab's "followed topics" opens TopicFollowListActivity.launch(activity).
        val host = host()
        TopicFollowListActivity.launch(host)
        val list = opened(host, TopicFollowListActivity::class.java)
        waitFor { rowTexts(list, R.id.tv_topic_name).isNotEmpty() }
        assertEquals(listOf("#Drift tricks#"), rowTexts(list, R.id.tv_topic_name))

        tapOnceSettled { rowWith(list, R.id.tv_topic_name) }
        val topic = opened(list, TopicGroupActivity::class.java)
        waitFor { topic.binding?.tvName?.text?.toString() == "#Drift tricks#" }
        assertEquals("#Drift tricks#", topic.binding!!.tvName.text.toString())
        assertTrue(sent("/japi/yoo/topic/item").single().query!!.contains("21"))
        waitFor { rowTexts(topic, R.id.tv_title).isNotEmpty() }
        assertEquals(listOf("Handbrake turns"), rowTexts(topic, R.id.tv_title))

        click(topic.binding!!.tvFollow)
        waitFor { sent("/japi/yoo/focus/set").isNotEmpty() && sent("/japi/yoo/topic/item").size == 2 }
        assertTrue(sent("/japi/yoo/focus/set").single().body.contains("21"))
        // The follow answer reloads the header, so it shows the server's follow state.
        assertEquals(2, sent("/japi/yoo/topic/item").size)

        // A post published from the topic page goes out with the topic, in no group.
        tap(topic.binding!!.btnPublish)
        val publish = opened(topic, PublishDiscussActivity::class.java)
        assertEquals("#Drift tricks#", publish.binding!!.tvChoose.text.toString())
        publish.binding!!.editTitle.setText("Drift basics")
        shadowOf(publish.binding!!.richEditor).webViewClient.shouldOverrideUrlLoading(publish.binding!!.richEditor, "re-callback://<p>Go</p>")
        tap(publish.binding!!.btnCommit)
        waitFor { publish.isFinishing }
        val body = sent("/japi/yoo/post/publish").single().body
        assertTrue(body, body.contains("topicIds=21") && body.contains("groupId=0"))
    }

    /** A follow made on a topic post's page turns that author's + 关注 on the topic's posts to 已关注. */
    @Test
    fun aFollowFromATopicPostShowsOnTheTopicsPosts() {
        val topic = topicFromTheFollowedTopics()
        waitFor { rowTexts(topic, R.id.group_person_follow).isNotEmpty() }
        assertEquals(listOf("+ 关注"), rowTexts(topic, R.id.group_person_follow))

        answer("/japi/yoo/follow/uid/list" to """{"rows":["9"],"totalPage":1}""")
        tapOnceSettled { rowWith(topic, R.id.fl_post_area).findViewById(R.id.fl_post_area) }
        val detail = opened(topic, PostDetailActivity::class.java)
        waitFor { detail.binding!!.tvUserName.text.toString() == "Rin" }
        tap(detail.binding!!.btnPersonFollow)
        waitFor { settle(); rowTexts(topic, R.id.group_person_follow) == listOf("已关注") }
        assertEquals(listOf("已关注"), rowTexts(topic, R.id.group_person_follow))
    }

    /** The followed topics' list (TopicFollowListActivity), and its first topic tapped open. */
    private fun topicFromTheFollowedTopics(): TopicGroupActivity {
        val host = host()
        TopicFollowListActivity.launch(host)
        val list = opened(host, TopicFollowListActivity::class.java)
        waitFor { rowTexts(list, R.id.tv_topic_name).isNotEmpty() }
        tapOnceSettled { rowWith(list, R.id.tv_topic_name) }
        return opened(list, TopicGroupActivity::class.java)
    }

    /** The group list, opened as the app opens it, with both seeded groups shown. */
    private fun groupList(): CommunityGroupListActivity {
        val host = host()
        CommunityGroupListActivity.start(host)
        return opened(host, CommunityGroupListActivity::class.java).also { groups -> waitFor { rowTexts(groups, R.id.group_name).size == 2 } }
    }

    @Test
    fun aPostSummaryOfTwoLinesShowsItsFirstLineInTheGroupsList() {
        answer("/japi/yoo/group/post/list" to """{"total":1,"data":[{"id":71,"title":"Best kart setup","summ":"Soft tyres\nLights on",
            "content":"Soft tyres","target_id":7,"valid":true,"user":{"id":9,"nickname":"Rin"}}]}""")
        val groups = groupList()
        tapOnceSettled { rowWith(groups, R.id.group_name) }
        val group = opened(groups, CommunityGroupActivity::class.java)
        waitFor { rowTexts(group, R.id.tv_comment).isNotEmpty() }
        assertEquals(listOf("Soft tyres"), rowTexts(group, R.id.tv_comment))
    }

    @Test
    fun groupPageListsTheGroupsPostsAndUnfollowingShowsFollowAgain() {
        val groups = groupList()
        tapOnceSettled { rowWith(groups, R.id.group_name) }

        val group = opened(groups, CommunityGroupActivity::class.java)
        // The header (group/detail) and the posts (group/post/list) are answered in either order: wait for both.
        waitFor { rowTexts(group, R.id.tv_title).size == 2 && group.binding?.tvName?.text?.isNotEmpty() == true }
        assertEquals("Racing", group.binding!!.tvName.text.toString())
        assertEquals(listOf("Best kart setup", "Night track"), rowTexts(group, R.id.tv_title))
        // The header's counts read beside their words; the group has no pinned posts, so no 置顶 row shows.
        val counts = group.binding!!.tvPostNum.parent as ViewGroup
        assertEquals("帖子 2 关注 30", (0 until counts.childCount).joinToString(" ") { (counts.getChildAt(it) as TextView).text })
        assertFalse(group.binding!!.llTop.isShown)
        // A post row's view and reply counts each sit beside a placeholder icon of its own.
        settle()
        val counted = rowWith(group, R.id.tv_view).let { listOf(it.findViewById<TextView>(R.id.tv_view), it.findViewById(R.id.tv_comment_reply_num)) }
        assertTrue(counted.all { it.isShown && it.text.toString() == "0" && it.compoundDrawablesRelative[0] != null })
        assertTrue(sent("/japi/yoo/group/post/list").single().query!!.contains("groupId=7"))
        // A pull down asks the group and its posts again and closes on their answer.
        // While it refreshes, its header shows below the title bar, not under it: read as the refresh settles in its
        // refreshing state (the let-go spinner at rest), as the pull's own idling may run on into the answers' close.
        var header: Int? = null
        group.binding!!.refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onStateChanged(layout: RefreshLayout, old: RefreshState, state: RefreshState) {
                if (state == RefreshState.Refreshing) header = IntArray(2).also { layout.refreshHeader!!.view.getLocationInWindow(it) }[1]
            }
        })
        pullDown(group.binding!!.rvPosts)
        group.binding!!.refreshLayout.setOnMultiListener(null)
        val bar = IntArray(2).also { group.binding!!.titleBar.getLocationInWindow(it) }[1] + group.binding!!.titleBar.height
        assertTrue("refresh header at $header, title bar ends at $bar", (header ?: Int.MIN_VALUE) >= bar)
        waitFor { sent("/japi/yoo/group/post/list").size == 2 && quiet() }
        settle()
        assertEquals(2, sent("/japi/yoo/group/detail").size)
        assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, group.binding!!.refreshLayout.state)

        // Unfollowing the followed group turns its button back to follow.
        waitFor { group.binding?.tvFollow?.text?.toString() == "已关注" }

        click(group.binding!!.tvFollow)
        waitFor { sent("/japi/yoo/group/follow").isNotEmpty() && group.binding!!.tvFollow.text.toString() == "关注" }
        assertTrue(sent("/japi/yoo/group/follow").single().body.contains("follow=0"))
        assertEquals("关注", group.binding!!.tvFollow.text.toString())
        // The title bar's name and follow show once the header is swiped away under it; that follow follows again.
        assertFalse(group.binding!!.tvTitleFollow.isShown)
        swipeUp(group.binding!!.rvPosts)
        waitFor { group.binding!!.tvTitleFollow.isShown }
        assertEquals("Racing 关注", group.binding!!.tvTitle.text.toString() + " " + group.binding!!.tvTitleFollow.text)
        click(group.binding!!.tvTitleFollow)
        waitFor { sent("/japi/yoo/group/follow").size == 2 }
        assertTrue(sent("/japi/yoo/group/follow").last().body.contains("follow=1"))

        // The sort button's popup reloads the posts in the order picked: the list shows the server's new order.
        answer("/japi/yoo/group/post/list" to """{"total": 2, "data": [{"id": 72, "title": "Night track", "target_id": 7, "user": {"id": 11}}, {"id": 71, "title": "Best kart setup", "target_id": 7, "user": {"id": 9}}]}""")
        tap(group.binding!!.tvSort)
        val hot = { rowViews<TextView>(group.window.decorView, R.id.tv_text).firstOrNull { it.text.toString() == "最热" } }
        waitFor { hot() != null }
        tap(hot()!!.parent as View)
        waitFor { rowTexts(group, R.id.tv_title) == listOf("Night track", "Best kart setup") }
        assertEquals(listOf("Night track", "Best kart setup"), rowTexts(group, R.id.tv_title))
        assertTrue(sent("/japi/yoo/group/post/list").any { it.query!!.contains("star_num") })
        assertEquals("最热", group.binding!!.tvSort.text.toString())
        // Publishing posts into this group.
        tap(group.binding!!.btnPublish)
        val publish = opened(group, PublishDiscussActivity::class.java)
        waitFor { publish.binding!!.tvChooseCircle.text.toString() == "Racing" }
        // Sharing: the share board's copy-link puts the group's link on the clipboard.
        tap(group.binding!!.ivShare)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val board = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        board.clickOnItem(board.items.indexOfFirst { it.toString() == "复制链接" })
        val clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java).primaryClip!!
        assertTrue(clip.getItemAt(0).text.toString().endsWith("?action=group&groupid=7"))

        // Back leaves the page; the next group page opens on 最新回复, whatever the last one was sorted by.
        tap(group.binding!!.ivBack)
        assertTrue(group.isFinishing)
        tapOnceSettled { rows(groups).first { it.findViewById<TextView>(R.id.group_name)?.text?.toString() == "Puzzle" } }
        val next = opened(groups, CommunityGroupActivity::class.java)
        waitFor { sent("/japi/yoo/group/post/list").any { it.query!!.contains("groupId=8") } }
        assertTrue(sent("/japi/yoo/group/post/list").single { it.query!!.contains("groupId=8") }.query!!.contains("sortType=replied_at"))
        assertEquals("最新回复", next.binding!!.tvSort.text.toString())
    }

    /** A group page's 置顶 row opens its pinned posts; its posts come page by page as the list is scrolled. */
    @Test
    fun aGroupPageOpensItsPinnedPostsAndLoadsItsSecondPage() {
        fun posts(ids: IntRange) = """{"total":23,"data":[${ids.joinToString(",") { """{"id":$it,"title":"Post $it","target_id":7,"valid":true,"user":{"id":9}}""" }}]}"""
        answer("/japi/yoo/group/post/list" to posts(101..120), "/japi/yoo/group/post/list?page=2" to posts(121..123),
            "/japi/yoo/group/top/list" to """{"data":[{"id":80,"title":"House rules","target_id":7}]}""")
        val groups = groupList()
        tapOnceSettled { rowWith(groups, R.id.group_name) }
        val group = opened(groups, CommunityGroupActivity::class.java)
        waitFor { rowTexts(group, R.id.tv_title).isNotEmpty() && group.binding!!.llTop.isShown }
        tap(group.binding!!.llTop)
        val top = opened(group, CommunityGroupTopActivity::class.java)
        waitFor { allRows(top.window.decorView, android.R.id.text1) == listOf("House rules") }
        assertTrue(sent("/japi/yoo/group/top/list").all { it.query!!.contains("groupId=7") })

        waitFor { swipeUp(group.binding!!.rvPosts); rowTexts(group, R.id.tv_title).contains("Post 123") }
        assertEquals(1, sent("/japi/yoo/group/post/list").count { it.query!!.split("&").contains("page=2") })
    }

    /** With 21 recommended posts the community tab shows 20; scrolling to the end brings the 21st. */
    @Test
    fun theCommunityTabLoadsItsLastRecommendedPost() {
        fun posts(ids: IntRange) = """{"total":${ids.count()},"data":[${ids.joinToString(",") { """{"id":$it,"title":"Post $it","target_id":7,"valid":true,"user":{"id":9}}""" }}]}"""
        answer("/japi/yoo/recommend/post/ids" to (101..121).joinToString(",", "[", "]") { "\"$it\"" },
            "/japi/yoo/posts/by/ids" to posts(101..120), "/japi/yoo/posts/by/ids?currentIds=121%2C" to posts(121..121))
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        tap(main.findViewById(R.id.main_tab_community))
        waitFor { rowTexts(main, R.id.tv_title).contains("Post 101") }
        val list = lists(main.window.decorView).first { l -> (0 until l.childCount).any { l.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() == "Post 101" } }
        waitFor { swipeUp(list); rowTexts(main, R.id.tv_title).contains("Post 121") }
        assertTrue(sent("/japi/yoo/posts/by/ids").any { it.query!!.contains("currentIds=121%2C") })
    }

    /** A topic of 40 posts loads its two pages of 20 as the list is scrolled, and asks for no empty third page. */
    @Test
    fun aTopicOfTwoFullPagesAsksForNoThirdPage() {
        fun posts(ids: IntRange) = """{"total":40,"data":[${ids.joinToString(",") { """{"id":$it,"title":"Post $it","target_id":7,"valid":true,"user":{"id":9}}""" }}]}"""
        answer("/japi/yoo/topic/posts" to posts(101..120), "/japi/yoo/topic/posts?page=2" to posts(121..140),
            "/japi/yoo/topic/posts?page=3" to posts(141..141))
        val topic = topicFromTheFollowedTopics()
        waitFor { rowTexts(topic, R.id.tv_title).contains("Post 101") }
        waitFor { swipeUp(topic.binding!!.rvPosts); rowTexts(topic, R.id.tv_title).contains("Post 140") }
        repeat(3) { swipeUp(topic.binding!!.rvPosts); waitFor { quiet() } }
        assertEquals(0, sent("/japi/yoo/topic/posts").count { it.query!!.split("&").contains("page=3") })
    }

    @Test
    fun publishingSendsTitleBodyPictureAndVote() {
        // A group page's publish button: PublishDiscussActivity.start(activity, groupId, ...).
        val host = host()
        PublishDiscussActivity.start(host, 7L)
        val publish = opened(host, PublishDiscussActivity::class.java)
        val b = publish.binding!!
        b.editTitle.setText("Kart guide")
        // The body: a touch on the editor, then the keyboard types through the editor's input connection.
        tap(b.richEditor)
        b.richEditor.onCreateInputConnection(EditorInfo())!!.commitText("Soft", 1)
        tap(b.cbPostTop)
        assertTrue(b.cbPostTop.isChecked)

        click(b.btnInsertVote)
        val vote = opened(publish, CreateVoteActivity::class.java)
        val title = vote.binding!!.etTitle
        tap(title)
        title.setText("Best kart?")
        assertTrue(title.width > 600)
        // 添加选项 adds a third option field under the two the screen starts with.
        click(vote.binding!!.tvAddOption)
        waitFor { rows(vote).size == 3 }
        rows(vote).mapNotNull { it.findViewById<EditText>(R.id.edit_vote_content) }.zip(listOf("Red", "Blue", "Green"))
            .forEach { (field, text) -> tap(field); field.setText(text) }
        val submit = vote.findViewById<View>(R.id.item_tv)
        assertTrue(submit.width >= 96 && submit.height >= 96)
        click(submit)
        waitFor { vote.isFinishing }
        assertTrue(sent("/api/v3/cmnt/vote/submit").single().query!!.contains("Green"))
        returnResult(publish, vote)

        click(b.ivInputPicture)
        val pick = shadowOf(publish).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picture = File.createTempFile("kart", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitFor { sent("/japi/yoo/post/image/upload").isNotEmpty() }
        // The uploaded picture's url goes into the editor (quoted for the script, so its slashes come escaped).
        waitFor { shadowOf(b.richEditor).lastEvaluatedJavascript.orEmpty().contains("RE.insertImage") }
        assertTrue(shadowOf(b.richEditor).lastEvaluatedJavascript.replace("\\/", "/").contains("http://127.0.0.1/img/kart.png"))

        click(b.btnCommit)
        waitFor { publish.isFinishing }
        val body = sent("/japi/yoo/post/publish").single().body
        assertTrue(body, body.contains("voteId=88") && body.contains("groupId=7") && body.contains("Kart") && body.contains("Soft"))
    }

    /** The publish page, and the draft box its draft button opens while nothing is written, once the box lists. */
    private fun openDraftBox(): Pair<PublishDiscussActivity, PostDraftBoxActivity> {
        val host = host()
        PublishDiscussActivity.start(host, 7L)
        val publish = opened(host, PublishDiscussActivity::class.java)
        click(publish.binding!!.btnDraft)
        val box = opened(publish, PostDraftBoxActivity::class.java)
        waitFor { rowTexts(box, R.id.tv_title).isNotEmpty() }
        return publish to box
    }

    @Test
    fun draftPickedFromTheDraftBoxFillsThePost() {
        val (publish, box) = openDraftBox()
        assertEquals(listOf("Unfinished guide"), rowTexts(box, R.id.tv_title))

        tapOnceSettled { rowWith(box, R.id.tv_title) }
        waitFor { box.isFinishing }
        assertTrue(sent("/japi/yoo/draft/detail").single().query!!.contains("5"))
        returnResult(publish, box)
        assertEquals("Unfinished guide", publish.binding!!.editTitle.text.toString())
        assertEquals("<p>Step one</p>", publish.binding!!.richEditor.html)
    }

    @Test
    fun draftBoxClearAllEmptiesTheBox() {
        answer("/japi/yoo/draft/delete" to "{}")
        val box = openDraftBox().second

        // 清空 at the title bar's end asks first; its 清空草稿 clears every draft.
        val clear = box.findViewById<TextView>(R.id.item_tv)
        assertEquals("清空", clear.text.toString())
        click(clear)
        tapOnceSettled { box.window.decorView.findViewById(R.id.btn_ok) }
        waitFor { sent("/japi/yoo/draft/delete").isNotEmpty() && rowTexts(box, R.id.tv_title).isEmpty() }
        assertFalse(sent("/japi/yoo/draft/delete").single().body.orEmpty().split("&").any { it.startsWith("id=") }) // all, not one
        assertFalse(clear.isShown)
    }

    @Test
    fun commentOnAPostAndStarAComment() {
        val host = host()
        PostDetailActivity.start(host, 42L)
        val detail = opened(host, PostDetailActivity::class.java)
        waitFor { rowTexts(detail, R.id.tv_comment).size == 2 }

        click(detail.binding!!.tvSaySomething)
        val input = opened(detail, CommentInputActivity::class.java)
        input.findViewById<EditText>(R.id.input_message_et).setText("Smooth")
        tap(input.findViewById(R.id.btn_send))
        returnResult(detail, input)
        waitFor { sent("/japi/yoo/post/comment/send").isNotEmpty() }
        val comment = sent("/japi/yoo/post/comment/send").single().body
        assertTrue(comment, comment.contains("targetId=42") && comment.contains("Smooth"))

        tapOnceSettled { rowWith(detail, R.id.vg_star).findViewById(R.id.vg_star) }
        waitFor { sent("/japi/yoo/reply/star").isNotEmpty() }
        assertTrue(sent("/japi/yoo/reply/star").single().body.contains("id=501"))

        // The comment's ⋯ offers 举报; the report names the comment.
        tapOnceSettled { rowWith(detail, R.id.iv_more_oper).findViewById(R.id.iv_more_oper) }
        waitFor { pop(detail) { it is TextView && it.text.toString() == "举报" } != null }
        var row = pop(detail) { it is TextView && it.text.toString() == "举报" }!!
        while ((row.parent as? View) !is RecyclerView) row = row.parent as View
        tap(row)
        assertTrue(report(detail, "This comment is an advert for another app", "/japi/yoo/reply/report").contains("\r\n\r\n501\r\n"))
    }

    @Test
    fun replyToACommentFromItsReplyList() {
        val host = host()
        PostDetailActivity.start(host, 42L)
        val detail = opened(host, PostDetailActivity::class.java)
        waitFor { rowTexts(detail, R.id.tv_comment).size == 2 }

        // Tapping a comment opens its replies: ReplyListActivity.start(activity, id, comment, isPost = true).
        tapOnceSettled { rowWith(detail, R.id.tv_comment).findViewById(R.id.tv_comment) }
        val replies = opened(detail, ReplyListActivity::class.java)
        waitFor { sent("/japi/yoo/post/replies").size >= 2 }
        click(replies.findViewById(R.id.tv_reply_hint))
        val input = opened(replies, CommentInputActivity::class.java)
        input.findViewById<EditText>(R.id.input_message_et).setText("Agreed")
        tap(input.findViewById(R.id.btn_send))
        returnResult(replies, input)

        waitFor { sent("/japi/yoo/post/reply/send").isNotEmpty() }
        val reply = sent("/japi/yoo/post/reply/send").single().body
        assertTrue(reply, reply.contains("normalized=Agreed") && reply.contains("501"))
    }

    /** A page of the post's comments [ids] (590 is mine) out of [total]. */
    private fun comments(ids: Iterable<Int>, total: Int = 23) = """{"total":$total,"per_page":20,"data":[${ids.joinToString(",") {
        """{"id":$it,"content":"Comment $it","self":${it == 590},"floor":"1","user":{"id":$it,"nickname":"U$it"}}""" }}]}"""

    /** The post page of 42 as the lists open it. */
    private fun post42(): PostDetailActivity {
        val host = host()
        PostDetailActivity.start(host, 42L)
        return opened(host, PostDetailActivity::class.java)
    }

    @Test
    fun aPostsCommentsLoadTheirSecondPageAndAnAvatarOpensItsPerson() {
        answer("/japi/yoo/post/replies" to comments(listOf(590) + (501..519)), "/japi/yoo/post/replies?pageIndex=2" to comments(520..522))
        val detail = post42()
        waitFor { rowTexts(detail, R.id.tv_comment).size >= 20 }
        assertEquals("评论 23", detail.binding!!.tvReplyTitle.text.toString())
        // A commenter's avatar opens that user's person page.
        tapOnceSettled { rowWith(detail, R.id.avatar).findViewById(R.id.avatar) }
        val person = shadowOf(detail).nextStartedActivity
        assertEquals(PersonMainActivity::class.java.name, person.component?.className)
        assertEquals("590", person.getStringExtra(PersonMainActivity.EXTRA_USER_ID))
        // Past the last row, the second page is asked and its rows follow the first page's.
        swipeUp(detail.binding!!.swipeRefreshLayout)
        waitFor { rowTexts(detail, R.id.tv_comment).size == 23 }
        assertEquals((listOf(590) + (501..522)).map { "Comment $it" }, rowTexts(detail, R.id.tv_comment))
        assertEquals(1, sent("/japi/yoo/post/replies").count { it.query!!.contains("pageIndex=2") })
    }

    @Test
    fun myCommentDeletedFromItsReplyListLeavesThePostPage() {
        answer("/japi/yoo/post/replies" to comments(listOf(590, 501), total = 2))
        val detail = post42()
        waitFor { rowTexts(detail, R.id.tv_comment).size == 2 }
        tapOnceSettled { rowWith(detail, R.id.tv_comment).findViewById(R.id.tv_comment) }
        val replies = opened(detail, ReplyListActivity::class.java)
        // The header's ⋯ offers 删除 for my own comment; 确定 deletes it, and the server's list no longer holds it.
        click(replies.findViewById(R.id.iv_more_oper))
        waitFor { pop(replies) { it is TextView && it.text.toString() == "删除" } != null }
        var row = pop(replies) { it is TextView && it.text.toString() == "删除" }!!
        while ((row.parent as? View) !is RecyclerView) row = row.parent as View
        tap(row)
        answer("/japi/yoo/post/replies" to comments(listOf(501), total = 1), "/japi/yoo/reply/delete" to "{}")
        tapOnceSettled { pop(replies) { it.id == R.id.btn_ok }!! }
        waitFor { replies.isFinishing && sent("/japi/yoo/post/replies").isNotEmpty() && quiet() }
        assertEquals(listOf("Comment 501"), rowTexts(detail, R.id.tv_comment))
        assertTrue(sent("/japi/yoo/reply/delete").single().body.split("&").contains("id=590"))
        assertEquals("评论 1", detail.binding!!.tvReplyTitle.text.toString())
    }

    @Test
    fun likingAPostCountsTheStar() {
        val host = host()
        PostDetailActivity.start(host, 42L)
        val detail = opened(host, PostDetailActivity::class.java)
        waitFor { detail.binding!!.tvStarNum.text.toString() == "5" }

        click(detail.binding!!.vgStar)
        waitFor { detail.binding!!.tvStarNum.text.toString() == "6" }
        assertEquals("6", detail.binding!!.tvStarNum.text.toString())
        assertTrue(detail.binding!!.ivStarStatus.isSelected)
        assertTrue(sent("/japi/yoo/post/star").single().body.contains("42"))

        // Another user's post: its ⋯ opens the report.
        click(detail.binding!!.ivMoreOper)
        assertTrue(report(detail, "This post is an advert for another app", "/japi/yoo/post/report").contains("\r\n\r\n42\r\n"))
    }

    @Test
    fun refusedCollectShowsTheServersMessageAndKeepsTheCount() {
        val host = host()
        PostDetailActivity.start(host, 42L)
        val detail = opened(host, PostDetailActivity::class.java)
        val collect = detail.findViewById<TextView>(R.id.tv_collect_num)
        waitFor { collect.text.toString() == "3" }

        click(collect)
        waitFor { toastTexts().any { it.contains("Your collection is full") } }
        assertTrue(toastTexts().toString(), toastTexts().any { it.contains("Your collection is full") })
        assertEquals("3", collect.text.toString())
        assertEquals(false, collect.isSelected)
    }

    /** A confirmation the post's page asks for, run as the WebView runs a page's calls (on its bridge thread, not the main one), shows; its confirm answers the page's callback. */
    @Test
    fun aConfirmationThePostsPageAsksForShowsAndItsConfirmAnswersThePage() {
        val detail = post42()
        val editor = detail.binding!!.richEditor
        val bridge = shadowOf(editor).getJavascriptInterface("android") as com.valvavia.sly.android.util.WebJsBridge
        var failed: Throwable? = null
        Thread({
            try { bridge.showConfirmationDialog("""{"callbackFunctionName":"onConfirmed","confirmText":"删除","cancelText":"取消"}""") } catch (t: Throwable) { failed = t }
        }, "JavaBridge").apply { start(); join() }
        waitFor { failed != null || pop(detail) { it.id == R.id.unbind }?.isShown == true }
        assertEquals(null, failed)
        tap(pop(detail) { it.id == R.id.unbind }!!)
        waitFor { shadowOf(editor).lastEvaluatedJavascript.orEmpty() == "onConfirmed(\"1\");" }
    }

    /** A start-game call from the post's page that names no game, run as the WebView runs a page's calls, leaves the signed-in user on the post. */
    @Test
    fun aStartGameFromThePostsPageWithoutAGameLeavesThePost() {
        val detail = post42()
        val bridge = shadowOf(detail.binding!!.richEditor).getJavascriptInterface("android") as com.valvavia.sly.android.util.WebJsBridge
        Thread({ bridge.startGame("{}") }, "JavaBridge").apply { start(); join() }
        waitFor { quiet() }
        assertFalse(detail.isFinishing)
        assertTrue(sent("/japi/yoo/game/detail").isEmpty())
    }

    /** The texts of the toasts shown so far (the latest one's text and the text views of custom toast views). */
    private fun toastTexts(): List<String> {
        fun texts(v: View?): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        val shown = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        return listOfNotNull(ShadowToast.getTextOfLatestToast()) + shown.flatMap { texts(it.view) }
    }

    /** @ and 表情: the picked user and a face from the face panel go into the post's body. */
    @Test
    fun mentionAndFacePutThePickedOnesIntoThePost() {
        answer("/japi/social/emoji" to """[{"name":"smile","dycImg":"https://img.example/smile.gif"}]""")
        val host = host()
        PublishDiscussActivity.start(host, 7L)
        val publish = opened(host, PublishDiscussActivity::class.java)
        click(publish.binding!!.ivInputAt)
        val at = opened(publish, AtListActivity::class.java)
        waitFor { rowTexts(at, R.id.iv_title).isNotEmpty() }
        assertEquals(listOf("Kai"), rowTexts(at, R.id.iv_title))

        tapOnceSettled { rowWith(at, R.id.iv_title) }
        returnResult(publish, at)
        waitFor { shadowOf(publish.binding!!.richEditor).lastEvaluatedJavascript.orEmpty().contains("@Kai") }
        assertTrue(shadowOf(publish.binding!!.richEditor).lastEvaluatedJavascript.contains("@Kai"))

        val b = publish.binding!!
        tap(b.ccbInsertFace)
        waitFor { b.facePanelView.isShown && b.facePanelView.childCount > 0 }
        tapOnceSettled { b.facePanelView.getChildAt(0) }
        settle() // the grid's click follows the touch by its pressed-state time
        waitFor { shadowOf(b.richEditor).lastEvaluatedJavascript.orEmpty().contains("smile") }
        assertTrue(shadowOf(b.richEditor).lastEvaluatedJavascript.replace("\\/", "/").contains("[https://img.example/smile.gif]"))
    }

    @Test
    fun starredMessagesListWhoLikedWhat() {
        // The message centre's "likes" item: MessageStaredListActivity.start(activity).
        val host = host()
        MessageStaredListActivity.start(host)
        val stared = opened(host, MessageStaredListActivity::class.java)
        // Both answers (the list and the read mark) have come back and are handled; the list must still stand.
        waitFor { sent("/japi/yoo/unread/messages").isNotEmpty() && rowTexts(stared, R.id.tv_nickname).isNotEmpty() && quiet() }
        assertEquals(listOf("Mo", "Kai"), rowTexts(stared, R.id.tv_nickname))
        assertEquals(listOf("赞了你发表的评论", "赞了你发表的帖子"), rowTexts(stared, R.id.tv_content))
        // A starred comment opens its replies under the comment itself (Kai's), not under its post (Rin's).
        tapOnceSettled { rows(stared).first { it.findViewById<TextView>(R.id.tv_nickname)?.text?.toString() == "Mo" } }
        waitFor { shadowOf(stared).peekNextStartedActivity() != null }
        val replies = opened(stared, ReplyListActivity::class.java)
        assertEquals("Kai", replies.findViewById<TextView>(R.id.tv_user_name).text.toString())
    }
}
