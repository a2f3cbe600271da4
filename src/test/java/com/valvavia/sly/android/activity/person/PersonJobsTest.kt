/*
 * Drives the person, mine-tab, sign-in, bills, outfit, follow and fan-team screens under
 * Robolectric. Each test starts a screen the way the app does, waits for the seeded answers, then
 * checks both what is shown and which requests went out, as read back through sent(path). The
 * private helpers build on one another: mineTab opens the main screen and its mine fragment,
 * outfitScreen goes on from that tab, and outfitPage picks one outfit tab. Tests that need other
 * replies replace them with answer (the data alone) or answerWhole (the whole reply with errcode
 * and data) before the tap that makes the request. setUp gives every test a token, and tearDown
 * clears the user, the IM login and the remarks so that nothing carries into the next test.
 */
package com.valvavia.sly.android.activity.person

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BlackListActivity
import com.valvavia.sly.android.activity.MyBillActivity
import com.valvavia.sly.android.activity.RedPacketsDetailActivity
import com.valvavia.sly.android.activity.FollowsAndFansActivity
import com.valvavia.sly.android.activity.InviteIntimacyActivity
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.activity.SignActivity
import com.valvavia.sly.android.activity.outfit.MineOutfitSettingActivity
import com.valvavia.sly.android.fragment.outfit.AvatarSettingFragment
import com.valvavia.sly.android.fragment.outfit.BadgeSettingFragment
import com.valvavia.sly.android.fragment.outfit.BusinessCardSettingFragment
import com.valvavia.sly.android.fragment.SearchableFollowsListFragment
import com.valvavia.sly.android.activity.community.PostDetailActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import android.text.Spanned
import android.text.style.ClickableSpan
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import com.valvavia.sly.android.fragment.FansListFragment
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.activity.room.RoomPKListActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.view.MyRefreshAnimHeader
import com.scwang.smart.refresh.layout.constant.RefreshState
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent

/** Person part: screens started the way the app starts them, the backend stand-in answering from seeds/person.json. */
@RunWith(RobolectricTestRunner::class)
class PersonJobsTest : SeededJobsTest("person") {

    /**
     * Runs before each test, so every screen starts with a token. Tests that need a particular
     * signed-in user add it themselves with setUser.
     */
    @Before
    fun setUp() {
        SharedPreferenceUtil.setToken("tok-person")
    }

    /**
     * Runs after each test and undoes what tests may have set: the IM login, the stored user JSON
     * and the cached remarks. Without it, a later test could read the previous test's user or
     * remark.
     */
    @After
    fun tearDown() {
        NIMClient.getService(AuthService::class.java).logout()
        SharedPreferenceUtil.setUser("")
        com.valvavia.sly.android.util.UserDataManager.getInstance().clear() // the signed-in user's remarks go with the logout
    }

    /**
     * Short alias for the base class's allRows. Tests compare its result with lists of texts in
     * screen order, e.g. listOf("Mei", "Ren") for the fans rows.
     */
    private fun rows(view: View, id: Int) = allRows(view, id)

    /** The latest toast's text: the app's toast view, or a plain text toast. */
    private fun toast(): String? = ShadowToast.getLatestToast()?.let { t ->
        t.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()
            ?: t.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    /** Taps the list row showing [text] in the popup over [activity] (its window or the popup's dialog). */
    private fun tapRow(activity: Activity, text: String) {
        // Depth-first search for the first TextView whose whole text equals text. Children are
        // visited in index order, so an earlier match in the tree wins.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Lets pending layout and posted work run before the tree is searched, so a popup that has
        // just opened is attached.
        settle()
        // The latest dialog's window is searched before the activity's, so a menu row in a dialog
        // is preferred over the same text behind it. shown is a lambda so that every call searches
        // the current tree afresh.
        val shown = { listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, activity.window.decorView).firstNotNullOfOrNull { find(it) } }
        waitFor { shown() != null } // the menu opens on the server's answer
        // The non-null assertion relies on waitFor having returned only after shown() found a
        // match.
        var row = shown()!!
        // Climbs from the matched text to the view whose parent is the RecyclerView, so the tap
        // lands on the whole row item rather than on the inner label. A text with no RecyclerView
        // above it would end in a failed cast at the root.
        while ((row.parent as? View) !is RecyclerView) row = row.parent as View
        tap(row)
    }

    /** The main screen's mine tab, opened by its bottom-bar item. */
    private fun mineTab(): Pair<MainActivity, MyFragment> {
        val host = host()
        // Starts the main screen from the host, the way the app does. opened then takes the
        // started intent and returns the running MainActivity.
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        // The bottom-bar tap is what attaches MyFragment. The lookup on the next line throws if
        // the tab did not add it.
        tap(main.findViewById(R.id.main_tab_mine))
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().first()
        // Drains every intent the main screen has started. Later opened(main, …) and
        // nextStartedActivity checks then see only activities started after this point.
        while (shadowOf(main).nextStartedActivity != null) Unit
        return main to mine
    }

    /** The mine tab's outfit row (我的装扮) opens the outfit settings. */
    private fun outfitScreen(): MineOutfitSettingActivity {
        val (main, mine) = mineTab()
        // binding!! needs the mine fragment's view to exist, which the bottom-bar tap in mineTab
        // has ensured.
        tap(mine.binding!!.myOutfit)
        return opened(main, MineOutfitSettingActivity::class.java)
    }

    /** The outfit settings with the tab [tab] tapped, its page once shown. */
    private inline fun <reified F : Fragment> outfitPage(tab: Int): F {
        val outfit = outfitScreen()
        val tabs = outfit.findViewById<TabLayout>(R.id.tab)
        // Checks the five tab titles in order, so that tab is a sound index: 0 frames, 1 cards and
        // 2 badges, as the tests use it. A reordered tab bar fails here rather than on the wrong
        // page.
        assertEquals(listOf("头像框", "名片卡", "徽章", "聊天气泡", "麦位声波"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.content).text.toString() })
        tap(tabs.getTabAt(tab)!!.view)
        // The `it is F` check compiles only because the function is inline with a reified F. A
        // page counts only once its view exists, because callers call requireView straight away.
        waitFor { outfit.supportFragmentManager.fragments.any { it is F && it.view != null } }
        return outfit.supportFragmentManager.fragments.filterIsInstance<F>().first()
    }

    @Test
    fun fansOpenFromThePersonPageAndList() {
        val host = host()
        // Opens uid 42's page. The fans request is checked below to carry followerId=42.
        PersonMainActivity.start(host, "42")
        val person = opened(host, PersonMainActivity::class.java)
        tap(person.findViewById(R.id.tv_fans))
        val lists = opened(person, FollowsAndFansActivity::class.java)

        // A function rather than a value, so that each poll reads the fragment's current view.
        fun fansTab() = lists.supportFragmentManager.fragments.filterIsInstance<FansListFragment>().first().requireView()
        waitFor { rows(fansTab(), R.id.iv_title).isNotEmpty() }
        // The order is the order of the seeded fans list.
        assertEquals(listOf("Mei", "Ren"), rows(fansTab(), R.id.iv_title))
        val tabs = lists.findViewById<TabLayout>(R.id.tab_follows)
        assertEquals(listOf("关注", "粉丝"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.content).text.toString() })
        // One bar, the page's own, with its one back; no title with the app's name.
        fun shownTexts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
            else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())
        // A null toolbarView means the base activity's bar is not used. The page's own back button
        // is the only back shown.
        assertTrue(lists.toolbarView == null && lists.findViewById<View>(R.id.iv_follows_back).isShown)
        // shownTexts collects only TextViews that are shown, so a hidden title with the app's name
        // would not fail this check.
        assertTrue(lists.getString(R.string.app_name) !in shownTexts(lists.window.decorView))
        // Among the follow/fan list requests, the fans tab's is the one with relationType=2. first
        // throws if no such request was made.
        val asked = sent("/japi/yoo/follow/fan/list").first { it.query.orEmpty().contains("relationType=2") }
        assertTrue(asked.query.orEmpty().contains("followerId=42"))
    }

    /** 设置备注 on a person page: an over-long remark is cut with a warning; a good one is sent for that user and names the user's chat row. */
    @Test
    fun aRemarkFromThePersonPageNamesTheUsersChatRow() {
        // An empty reply for the remark save, and a follow-id list holding 42 on a single page.
        answer("/japi/yoo/remark/set" to "{}", "/japi/yoo/follow/uid/list" to """{"rows":["42"],"totalPage":1}""")
        // Signs the IM SDK in as 1001 and caches the login info under nim_login_account, so the
        // message tab has an account. tearDown logs out again.
        LoginInfo("1001", "token").let { NIMClient.getService(AuthService::class.java).login(it); CacheMemoryStaticUtils.put("nim_login_account", it) }
        // A text sent to 42 creates the one-to-one session whose chat row is expected to show the
        // remark at the end.
        NIMClient.getService(MsgService::class.java).sendMessage(MessageBuilder.createTextMessage("42", SessionTypeEnum.P2P, "hi"), false)
        val host = host()
        PersonMainActivity.start(host, "42")
        val person = opened(host, PersonMainActivity::class.java)
        val name = person.findViewById<TextView>(R.id.tv_name)
        // Waits for the seeded name Lin before opening the menu, so the remark's later change of
        // name is what the wait on Pier Maren sees.
        waitFor { name.text.toString() == "Lin" }
        tap(person.findViewById(R.id.btn_more))
        // The more button shows an AlertDialog. Its list rows are TextViews, hence the cast when
        // the 设置备注 row is looked up.
        val menu = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        tapOnceSettled { (0 until menu.childCount).map { menu.getChildAt(it) }.first { (it as TextView).text == "设置备注" } }
        settle()
        // Looks in the latest dialog first, then in the activity. firstNotNullOf throws if neither
        // has the id.
        fun pop(id: Int) = listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, person.window.decorView).firstNotNullOf { it.findViewById<TextView?>(id) }

        pop(R.id.et_input).text = "Pier Maren of the north harbour"
        // The 31-character input is cut to "Pier Maren of " (14 characters, trailing space kept),
        // and the length warning is the latest toast.
        assertEquals("长度超过最大限制了哦～" to "Pier Maren of ", toast() to pop(R.id.et_input).text.toString())
        // "Pier Maren" is 10 characters, under the limit the input cut to above, so it is kept
        // whole.
        pop(R.id.et_input).text = "Pier Maren"
        tap(pop(R.id.btn_sure))
        waitFor { name.text.toString() == "Pier Maren" }
        // single() also checks that exactly one save was sent, for user 42.
        assertTrue(sent("/japi/yoo/remark/set").single().body.contains("followerId=42"))
        // forMessage = true opens the main screen on its message list. The row for 42's session
        // should now read the remark instead of Lin.
        MainActivity.start(host, forMessage = true)
        val main = opened(host, MainActivity::class.java)
        waitFor { "Pier Maren" in rows(main.window.decorView, R.id.tv_name) }
    }

    /** The follows list, opened by a touch on the 关注 count of [uid]'s person page. */
    private fun followsOf(uid: String): FollowsAndFansActivity {
        val host = host()
        PersonMainActivity.start(host, uid)
        val person = opened(host, PersonMainActivity::class.java)
        tap(person.findViewById(R.id.tv_follows))
        return opened(person, FollowsAndFansActivity::class.java)
    }

    /** The user's own follows: the special section, then the default one, each asked under its own request code. */
    @Test
    fun ownFollowsOpenFromThePersonPageAndList() {
        // uid 7 is the page's own uid, so the list is the user's own follows, with both sections.
        SharedPreferenceUtil.setUser("""{"uid":7}""")
        val lists = followsOf("7")
        fun follows() = lists.supportFragmentManager.fragments.filterIsInstance<SearchableFollowsListFragment>().first().requireView()
        waitFor { rows(follows(), R.id.iv_title).size == 2 }
        // Yue appears twice: one row in each of the two sections.
        assertEquals(listOf("Yue", "Yue"), rows(follows(), R.id.iv_title))
        // Rows without a section header have an empty follows_title text, so only the headers are
        // left after the filter.
        assertEquals(listOf("特别关注", "默认关注"), rows(follows(), R.id.follows_title).filter { it.isNotEmpty() })
        // Two type/list requests, one for each section.
        assertEquals(2, sent("/japi/yoo/type/list").size)
    }

    @Test
    fun blackListShowsUsersAndRemovesOne() {
        val host = host()
        BlackListActivity.start(host)
        val black = opened(host, BlackListActivity::class.java)

        waitFor { rows(black.window.decorView, R.id.tv_user_name).isNotEmpty() }
        assertEquals(listOf("Kai"), rows(black.window.decorView, R.id.tv_user_name))

        // The first row's remove button. tapOnceSettled is handed a lambda, so the view is looked
        // up when it is tapped.
        tapOnceSettled { rowViews<View>(black.window.decorView, R.id.btn_remove).first() }
        // The confirm dialog's OK id is in com.synenix.cloudgame's R class, so that class is named
        // in full.
        tapOnceSettled { listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, black.window.decorView)
            .firstNotNullOf { it.findViewById<View>(com.synenix.cloudgame.R.id.btn_ok) } }
        waitFor { rows(black.window.decorView, R.id.tv_user_name).isEmpty() }

        // 77 is the seeded blocked user, Kai.
        assertTrue(sent("/japi/yoo/from/blacklist/remove").first().body.orEmpty().contains("userId=77"))
        assertEquals(emptyList<String>(), rows(black.window.decorView, R.id.tv_user_name))
    }

    @Test
    fun medalWallShowsTheMedalsAndTheirConditions() {
        val host = host()
        // MyFragment's medal row: PersonMedalWallActivity.start(activity, uid, null).
        PersonMedalWallActivity.start(host, 42L, null)
        // Opened for uid 42. The medal wall request is checked below to carry userId=42.
        val wall = opened(host, PersonMedalWallActivity::class.java)

        waitFor { rows(wall.window.decorView, R.id.medal_name).isNotEmpty() }
        assertEquals(listOf("Night Owl", "Sharpshooter"), rows(wall.window.decorView, R.id.medal_name))
        // The conditions are in the same order as the names above.
        assertEquals(listOf("Play after midnight", "Win ten rounds"), rows(wall.window.decorView, R.id.medal_des))
        assertTrue(sent("/japi/yoo/medal/wall").first().query.orEmpty().contains("userId=42"))
    }

    /** An intimacy medal's 去解锁 on my own wall opens 我的亲密好友: with invites counted (invite/total), 邀请记录 shows its new-invites badge. */
    @Test
    fun ownIntimateFriendsShowTheInviteBadge() {
        // uid 42 equals the wall's uid, so the wall is the user's own and the medal offers its
        // unlock action.
        SharedPreferenceUtil.setUser("""{"uid":42}""")
        // A single medal of kind 9, plus an invite total of 3 for the badge check.
        answer("/japi/yoo/medal/wall" to """[{"id":9,"name":"Soul Mates","condition":"Bind an intimate friend","kind":9}]""",
            "/japi/yoo/invite/total" to """{"total":3}""")
        val host = host()
        PersonMedalWallActivity.start(host, 42L, null)
        val wall = opened(host, PersonMedalWallActivity::class.java)
        // tapRow finds the medal row by its name, in the popup or in the wall's window.
        tapRow(wall, "Soul Mates")
        tapOnceSettled { listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, wall.window.decorView)
            .firstNotNullOf { it.findViewById<View>(R.id.action_container) } }
        // The intimate-friends page is shown in CommonActivity2.
        val intimate = opened(wall, com.valvavia.sly.android.activity.CommonActivity2::class.java)
        // Waits until the invite total has been asked and the requests have settled, so the badge
        // state reflects the total of 3.
        waitFor { sent("/japi/yoo/invite/total").isNotEmpty() && quiet() }
        assertEquals("我的亲密好友", intimate.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(intimate.findViewById<View>(R.id.action_0).isShown)
        assertTrue("the badge shows for 3 invites", intimate.findViewById<View>(R.id.action_0_new).isShown)
    }

    @Test
    fun signInShowsTheStreakAndSignsIn() {
        val host = host()
        SignActivity.start(host)
        val sign = opened(host, SignActivity::class.java)
        // The title is filled by the info reply, so it marks when the page's data has arrived.
        val title = sign.findViewById<TextView>(R.id.sign_title)

        waitFor { title.text.toString() == "Daily sign-in" }
        assertEquals("今日签到可获赠时长 30分钟", sign.findViewById<TextView>(R.id.sign_message).text.toString())
        // The streak count from the seeded info: 2 days.
        assertEquals("2", sign.findViewById<TextView>(R.id.sign_day_count).text.toString())
        // Each day's cell holds its words on one line; the signed day's cell is activated (white on the accent colour).
        settle()
        val days = listOf(R.id.d1_des, R.id.d2_des).map { sign.findViewById<TextView>(it) }
        // Each day's reward text takes exactly one line.
        assertEquals(listOf("+15分钟" to 1, "+15分钟" to 1), days.map { it.text.toString() to it.lineCount })
        // Only the first day is activated.
        assertEquals(listOf(true, false), listOf(R.id.d1, R.id.d2).map { sign.findViewById<View>(it).isActivated })
        // A task class's row reads its name and its count (finished/total) on one line.
        waitFor { sign.findViewById<TextView?>(R.id.item_total)?.text?.toString() == "/1" }
        // Lays the new row out before its positions are compared.
        settle()
        val (name, done, total) = listOf(R.id.item_name, R.id.item_finish_count, R.id.item_total).map { sign.findViewById<TextView>(it) }
        // The three texts joined read as "Daily tasks 0/1".
        assertEquals("Daily tasks 0/1", name.text.toString() + " " + done.text + total.text)
        // Name, done and total sit left to right without overlap, on the same top line.
        assertTrue(name.right <= done.left && done.right <= total.left && done.top == total.top && name.top == done.top)

        // Signed elsewhere today already: the server refuses the sign-in (今日已签), and the page reloads to today's state.
        answerWhole("/japi/yoo/latest/signin" to """{"errcode":1,"errmsg":"今日已签","data":null}""",
            "/japi/yoo/latest/sign/info" to """{"errcode":0,"errmsg":"","data":{"title":"Daily sign-in","count":3,"sign_in_today":true,"reward_play_time":30}}""")
        // The tap sends the sign-in request. The server refuses it with errcode 1, and the info
        // reply now says signed today, with count 3.
        tap(sign.findViewById(R.id.sign_btn))
        waitFor { sent("/japi/yoo/latest/signin").isNotEmpty() }
        // Exactly one sign-in request: the refusal is not retried.
        assertEquals(1, sent("/japi/yoo/latest/signin").size)
        // After the refusal the page reloads the info, and sign_in_today true switches the message
        // to tomorrow's wording.
        waitFor { sign.findViewById<TextView>(R.id.sign_message).text.toString() == "明日签到可获赠时长 30分钟" }
        assertEquals("明日签到可获赠时长 30分钟", sign.findViewById<TextView>(R.id.sign_message).text.toString())
    }

    @Test
    fun theGrowthTasksHeaderOpensMyGrowth() {
        SharedPreferenceUtil.setUser("""{"uid":7,"nickname":"柳岸晓风"}""")
        // Two task classes with empty task lists. Only the second, growthTask, should show the
        // header.
        answer("/japi/yoo/task/list" to """[{"taskClass":"dailyTask","name":"每日任务","finish":0,"total":0,"tasks":[]},
            {"taskClass":"growthTask","name":"成长任务","finish":0,"total":0,"tasks":[]}]""")
        val (main, mine) = mineTab()
        tap(mine.binding!!.signInImg)
        val sign = opened(main, SignActivity::class.java)
        val groups = sign.findViewById<ViewGroup>(R.id.content_plan)
        // The header view of each group in content_plan, one child per task class.
        fun headers() = (0 until groups.childCount).map { groups.getChildAt(it).findViewById<View>(R.id.gv_fl) }
        // Two groups, one for each task class in the reply.
        waitFor { groups.childCount == 2 }
        // Only the growth group shows the header; a touch on it opens 我的成长等级.
        tapOnceSettled { headers()[1] }
        // The first group's header is not shown and the second's is.
        assertEquals(listOf(false, true), headers().map { it.isShown })
        val page = shadowOf(sign).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page?.component?.className)
        // The growth page opens in the web view at a URL ending /myGrowth.
        assertTrue(page.getStringExtra("url")!!.endsWith("/myGrowth"))
    }

    @Test
    fun profilePageFromTheNicknameTaskChangesItsRows() {
        SharedPreferenceUtil.setUser("""{"uid":7,"nickname":"柳岸晓风"}""")
        // One nickname task with status 0. Its status button is what opens the profile page.
        answer("/japi/yoo/task/list" to """[{"taskClass":"dailyTask","name":"每日任务","finish":0,"total":1,
            "tasks":[{"taskClass":"dailyTask","taskType":"upNickname","name":"修改昵称","desc":"修改一次昵称","status":0}]}]""")
        val (main, mine) = mineTab()
        tap(mine.binding!!.signInImg)
        val sign = opened(main, SignActivity::class.java)
        tapOnceSettled { sign.findViewById(R.id.iv_status_btn) }
        val page = opened(sign, MinePersonSettingActivity::class.java)
        fun shown(id: Int) = page.window.decorView.findViewById<View?>(id)?.takeIf { it.isShown }
        // Reads each TextView child's text, or its hint when the text is empty, so an unset value
        // still yields its placeholder.
        fun row(id: Int) = page.findViewById<ViewGroup>(id).let { r -> (0 until r.childCount).mapNotNull { (r.getChildAt(it) as? TextView)?.let { t -> t.text.ifEmpty { t.hint }.toString() } } }
        assertEquals(listOf("昵称", "柳岸晓风"), row(R.id.rl_nickname))
        assertEquals(listOf("生日", "未设置"), row(R.id.rl_birthday))

        // 昵称: the server's check opens the input; an empty name is refused, a new one is sent and shown.
        tap(page.findViewById(R.id.rl_nickname))
        // The input appears only after the server's check returns, hence the wait.
        waitFor { shown(R.id.et_content) != null }
        (shown(R.id.et_content) as TextView).text = " "
        // A lone space is refused with the 请输入昵称 toast, so a blank name counts as empty.
        tap(shown(R.id.btn_ok)!!)
        assertEquals("请输入昵称", toast())
        (shown(R.id.et_content) as TextView).text = "晚风"
        tap(shown(R.id.btn_ok)!!)
        waitFor { page.findViewById<TextView>(R.id.tv_nickname).text.toString() == "晚风" }
        // The body is form-encoded, so it is URL-decoded before it is split on & and the nickname
        // pair is picked.
        assertEquals("nickname=晚风", java.net.URLDecoder.decode(sent("/japi/yoo/nickname/update").single().body, "UTF-8").split("&").first { it.startsWith("nickname=") })
        assertEquals("晚风", page.findViewById<TextView>(R.id.tv_nickname).text.toString())

        // 性别 and 生日: a pick sets the row.
        tap(page.findViewById(R.id.rl_sex))
        // Choosing girl shows 女 and sends value=2 to the gender update.
        tapOnceSettled { shown(R.id.sex_selected_girl)!! }
        waitFor { page.findViewById<TextView>(R.id.tv_sex).text.toString() == "女" }
        assertTrue(sent("/japi/yoo/gender/update").single().body.contains("value=2"))
        tap(page.findViewById(R.id.rl_birthday))
        // Lets the date picker attach before its 确定 button is searched for.
        settle()
        // Depth-first search for a TextView whose text equals t, returning null when none is
        // found.
        fun text(v: View, t: String): View? = if (v is TextView && v.text.toString() == t) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it), t) } }
        // Confirming without scrolling takes the picker's default date, which the following wait
        // expects to be 1990-01-01.
        tap(text(page.window.decorView, "确定")!!)
        waitFor { page.findViewById<TextView>(R.id.tv_birthday).text.toString() == "1990-01-01" }
        assertTrue(sent("/japi/yoo/birthday/update").single().body.contains("birthday=1990-01-01"))

        // 头像: the check opens the chooser with the recommended avatars; a tapped one is sent and closes it.
        tap(page.findViewById(R.id.rl_avatar))
        fun avatars() = rowViews<View>(page.window.decorView, R.id.item_recommend_avatar)
        // The chooser shows two recommended avatars.
        waitFor { avatars().size == 2 }
        assertTrue(shown(R.id.photo_selected) != null)
        // The second one is tapped, so the update carries avatar2's URL.
        tap(avatars()[1])
        waitFor { "已更新头像" in toasts() }
        // Decoded first, because the URL's ":" and "/" are percent-encoded in a form body.
        assertTrue(java.net.URLDecoder.decode(sent("/japi/yoo/avatar/update").single().body, "UTF-8").contains("arg1=http://127.0.0.1/img/avatar2.png"))
        // A refused check shows the 温馨提示 popup instead.
        answerWhole("/japi/yoo/avatar/check" to """{"errcode":1,"errmsg":"头像审核中，请稍后再试","data":null}""")
        // The avatar check now returns errcode 1, so the same row tap opens the warning popup
        // instead of the chooser.
        tapOnceSettled { page.findViewById(R.id.rl_avatar) }
        waitFor { shown(R.id.title_tv) != null }
        assertEquals("温馨提示", (shown(R.id.title_tv) as TextView).text.toString())
        assertEquals("头像审核中，请稍后再试", (shown(R.id.message_tv) as TextView).text.toString())
    }

    @Test
    fun billsListTheUsersOrders() {
        val host = host()
        // AppUtil opens the bills on the gift-records tab; the orders tab is a tap away.
        MyBillActivity.start(host, 2, 1)
        val bills = opened(host, MyBillActivity::class.java)
        // It opens on the gifts sent; 收到 lists the gifts received.
        tap(bills.findViewById(R.id.rb_type_received))
        // The received list has its own RecyclerView id, so only its rows are read.
        val received = bills.findViewById<View>(R.id.recycler_my_received)
        waitFor { rows(received, R.id.tv_gift_desc).isNotEmpty() }
        assertEquals(listOf("RoseX2"), rows(received, R.id.tv_gift_desc))
        // The orders tab. Its rows are read from the whole window.
        tap(bills.findViewById(R.id.tab_order))

        waitFor { rows(bills.window.decorView, R.id.order_title).isNotEmpty() }
        assertEquals(listOf("Monthly pass"), rows(bills.window.decorView, R.id.order_title))
        // The amount is shown with two decimals.
        assertEquals(listOf("30.00"), rows(bills.window.decorView, R.id.order_amount))
    }

    @Test
    fun redPacketDetailShowsHowManyWereClaimed() {
        val host = host()
        // A gift record row of a red packet: RedPacketsDetailActivity.start(activity, related_id).
        RedPacketsDetailActivity.start(host, 7)
        val detail = opened(host, RedPacketsDetailActivity::class.java)

        waitFor { detail.binding?.tvSummary?.text?.isNotEmpty() == true }
        // One of three packets has been claimed, as in the seeded detail.
        assertEquals("已领取1/3个", detail.binding?.tvSummary?.text?.toString())
        assertEquals("已领取", detail.binding?.tvReceiveLabel?.text?.toString())
        assertTrue(sent("/japi/yoo/red/packet/detail").first().query.orEmpty().contains("redId=7"))
    }

    @Test
    fun giftWallTabShowsTheGiftsReceived() {
        val host = host()
        PersonMainActivity.start(host, "42")
        val person = opened(host, PersonMainActivity::class.java)
        // The gift wall tab loads the wall of the page's user, 42.
        tap(person.findViewById(R.id.tab_gift_wall))

        waitFor { rows(person.window.decorView, R.id.gift_name).isNotEmpty() }
        assertEquals(listOf("Rose", "Comet"), rows(person.window.decorView, R.id.gift_name))
        assertTrue(sent("/japi/yoo/gift/wall").first().query.orEmpty().contains("userId=42"))
    }

    @Test
    fun intimacyInviteShowsTheFriendCardAndItsStock() {
        val host = host()
        // IntimateFriendFragment opens it with the other user's id, avatar and name.
        InviteIntimacyActivity.start(host, android.os.Bundle().apply {
            // The keys the invite screen reads for the other user's id and name.
            putString("user_id", "42")
            putString("user_name", "Lin")
        })
        val invite = opened(host, InviteIntimacyActivity::class.java)

        // Waits on the stock text, which comes from the section goods reply, so the card data is
        // in before it is checked.
        waitFor { invite.binding?.tvRemain?.text?.toString() == "余2" }
        assertEquals("Lin", invite.binding?.tvUserName?.text?.toString())
        assertEquals("Friend Card", invite.binding?.tvGoodsTitle?.text?.toString())
        assertEquals("余2", invite.binding?.tvRemain?.text?.toString())
        // The card goods are asked for under the section key friendship_gift_goods.
        assertTrue(sent("/japi/yoo/section/goods").first().query.orEmpty().contains("key=friendship_gift_goods"))
    }

    /** A finger pull on the mine tab asks the user's data again, and the tab returns to the top once it is answered. */
    @Test
    fun pullingTheMineTabDownRefreshesItAndItReturnsToTheTop() {
        // A user with uid 42, so the mine tab loads that user's data, wallet included.
        SharedPreferenceUtil.setUser("""{"uid":42}""")
        val (_, mine) = mineTab()
        val refresh = mine.binding!!.rootRefreshLayout
        // Settles and waits for quiet so the tab's first load has finished before the baseline
        // count is taken.
        settle()
        waitFor { quiet() }
        // Baseline count of wallet requests. The pull should add exactly one.
        val asked = sent("/japi/yoo/wallet/count").size

        val root = refresh.rootView
        // The layout's position in the window, so the touch points fall inside it.
        val at = IntArray(2).also { refresh.getLocationInWindow(it) }
        // x is the horizontal centre, and y is 50 px below the layout's top.
        val x = at[0] + refresh.width / 2f
        val y = at[1] + 50f
        // One downTime for the whole gesture, so the moves and the up belong to the same stream.
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // Twelve moves, 50 px apart and 16 ms apart, end 600 px below the down point, past the
        // header's height.
        for (i in 1..12) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + 50f * i, 0))
        }
        // Pulled past the header's height, the app's header shows above the content.
        assertEquals(RefreshState.ReleaseToRefresh, refresh.state)
        // The header set on the layout is the app's own animated one.
        val header = refresh.refreshHeader as MyRefreshAnimHeader
        assertTrue(header.isShown && header.height > 0 && header.animImage?.drawable != null)
        // The finger lifts at the last move's point, y + 600.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 600f, 0))

        // Waits for the new wallet request and for its reply to be handled.
        waitFor { sent("/japi/yoo/wallet/count").size > asked && quiet() }
        settle()
        // Exactly one more request: the pull refreshed the data once.
        assertEquals(asked + 1, sent("/japi/yoo/wallet/count").size)
        // Back to None once the refresh finishes. The content offset below checks the return to
        // the top.
        assertEquals(RefreshState.None, refresh.state)
        assertEquals(0f, refresh.getChildAt(0).translationY) // the content (the header is added after it)
    }

    @Test
    fun payingForMembershipByWechatEndsUnpaidWithoutTheClient() {
        val (main, mine) = mineTab()
        // The member row opens the member centre in a WebViewActivity.
        tap(mine.binding!!.rlMemberJump)
        val page = opened(main, WebViewActivity::class.java)
        // The member centre's page (not the app) calls its bridge with the goods and WeChat (2) as the pay method.
        val web = page.agentWeb!!.webCreator.webView.view as android.webkit.WebView
        (shadowOf(web).getJavascriptInterface("android") as WebViewActivity.JsBridge).onPay("""{"goods_code":"vip_month","goods_num":"1","pay_method":"2"}""")
        // With no WeChat client installed, the pay flow stops at this toast.
        waitFor { "未发现\"微信客户端\"，请安装后重试" in toasts() }

        // No order is created, so nothing stays unpaid on the server.
        assertTrue(sent("/japi/yoo/goods/order/create").isEmpty())
    }

    @Test
    fun outfitScreenListsTheFramesAndWearsOne() {
        val outfit = outfitScreen()
        // The frames page is the first tab, so it is attached without a tab tap.
        val frames = outfit.supportFragmentManager.fragments.filterIsInstance<AvatarSettingFragment>().first()

        waitFor { rows(frames.requireView(), R.id.avatar_border_name).size == 2 }
        // The default entry comes first, then the seeded frame.
        assertEquals(listOf("默认", "Star Ring"), rows(frames.requireView(), R.id.avatar_border_name))

        // Position 1 is Star Ring. Selecting it fills the bottom panel's name.
        tapOnceSettled { frames.binding!!.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView }
        assertEquals("Star Ring", frames.binding!!.tvName.text.toString())
        tap(frames.binding!!.bottomLayout.actionButtonLayout)
        waitFor { sent("/japi/yoo/avatar/frame/use").isNotEmpty() }
        val body = sent("/japi/yoo/avatar/frame/use").first().body.orEmpty()
        // id 5 is Star Ring. ordinal 0 is the frames tab's value, against 1 for cards and 2 for
        // badges in the tests below.
        assertTrue(body, body.contains("id=5") && body.contains("ordinal=0"))
    }

    /** A frame put on shows 使用中 at once (its tab reloads, no pull), and the default it replaced offers 立即使用 again. */
    @Test
    fun aWornFrameShowsWornWithoutAPull() {
        val frames = outfitPage<AvatarSettingFragment>(0)
        waitFor { rows(frames.requireView(), R.id.avatar_border_name).size == 2 }
        tapOnceSettled { frames.binding!!.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView }
        // Replaces the dress list before wearing, so the reload after wearing returns Star Ring
        // with status 2.
        answer("/japi/yoo/dress/list" to """[{"id":5,"name":"Star Ring","url":"","status":2,"showType":3,"useType":0,"showValue":"G1","validTxt":"7 days left"}]""")
        tap(frames.binding!!.bottomLayout.actionButtonLayout)

        val button = frames.requireView().findViewById<TextView>(R.id.outfit_confirm_button_action)
        // The button text switching to 使用中 shows that the tab reloaded without a pull.
        waitFor { button.text.toString() == "使用中" }
        // The worn mark is hidden on the default row and shown on Star Ring's.
        assertEquals(listOf(View.GONE, View.VISIBLE), rowViews<View>(frames.requireView(), R.id.item_using).map { it.visibility })
        // Selecting the default again offers the wear action.
        tapOnceSettled { frames.binding!!.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView }
        assertEquals("立即使用", button.text.toString())
    }

    @Test
    fun unfollowFromTheFollowsListMenu() {
        val lists = followsOf("42")
        fun follows() = lists.supportFragmentManager.fragments.filterIsInstance<SearchableFollowsListFragment>().first().requireView()
        // Settles so the follows fragment's view is attached before its rows are polled.
        settle()
        waitFor { rows(follows(), R.id.tv_follow_btn).size == 2 }
        // The first seeded follow is not followed back and the second is mutual.
        assertEquals(listOf("回关", "互相关注"), rows(follows(), R.id.tv_follow_btn))

        // A followed user's button opens the row menu instead of following.
        tapOnceSettled { rowViews<View>(follows(), R.id.tv_follow_btn)[1] }
        // Lets the row menu attach before tapRow looks for 取消关注.
        settle()
        tapRow(lists, "取消关注")
        // getOrNull avoids a failure while the list reloads with fewer than two rows.
        waitFor { rows(follows(), R.id.tv_follow_btn).getOrNull(1) == "回关" }

        // 52 is the second row's user, the one unfollowed.
        assertTrue(sent("/japi/yoo/follower/save").single().body.orEmpty().contains("followerId=52"))
        assertEquals("回关", rows(follows(), R.id.tv_follow_btn)[1])
    }

    /** 设为特别关注 in a follow's row menu says so, and the row's menu then offers 取消特别关注, which says so too. */
    @Test
    fun specialFollowFromTheFollowsListMenu() {
        val lists = followsOf("42")
        fun follows() = lists.supportFragmentManager.fragments.filterIsInstance<SearchableFollowsListFragment>().first().requireView()
        // Both follows must be listed before the second row's button is tapped.
        waitFor { rows(follows(), R.id.tv_follow_btn).size == 2 }

        tapOnceSettled { rowViews<View>(follows(), R.id.tv_follow_btn)[1] }
        tapRow(lists, "设为特别关注")
        waitFor { "已加入特别关注" in toasts() }
        // status=1 marks the follow as special, for user 52.
        assertTrue(sent("/japi/yoo/follow/type/save").single().body.let { it.contains("followerId=52") && it.contains("status=1") })
        // The same button again. The menu should now offer the reverse action.
        tapOnceSettled { rowViews<View>(follows(), R.id.tv_follow_btn)[1] }
        tapRow(lists, "取消特别关注")
        waitFor { "已移出特别关注" in toasts() }
    }

    @Test
    fun badgeTabWearsTheChosenBadge() {
        // Index 2 is the badges tab.
        val badges = outfitPage<BadgeSettingFragment>(2)
        waitFor { rows(badges.requireView(), R.id.badge_name).size == 2 }

        tapOnceSettled { badges.binding!!.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView }
        assertEquals("Star Ring", badges.binding!!.tvName.text.toString())
        tap(badges.binding!!.bottomLayout.actionButtonLayout)
        waitFor { sent("/japi/yoo/avatar/frame/use").isNotEmpty() }
        val body = sent("/japi/yoo/avatar/frame/use").first().body.orEmpty()
        // ordinal 2 is what the badges tab sends.
        assertTrue(body, body.contains("ordinal=2") && body.contains("id=5"))
    }

    @Test
    fun businessCardTabSetsTheChosenCard() {
        // Index 1 is the business-card tab.
        val cards = outfitPage<BusinessCardSettingFragment>(1)
        waitFor { rows(cards.requireView(), R.id.business_card_name).size == 2 }

        // This page's list is bound as testRecyclerview.
        tapOnceSettled { cards.binding!!.testRecyclerview.findViewHolderForAdapterPosition(1)!!.itemView }
        assertEquals("Star Ring", cards.binding!!.tvName.text.toString())
        tap(cards.binding!!.flBottom.actionButtonLayout)
        waitFor { sent("/japi/yoo/avatar/frame/use").isNotEmpty() }
        val body = sent("/japi/yoo/avatar/frame/use").first().body.orEmpty()
        // ordinal 1 is what the cards tab sends.
        assertTrue(body, body.contains("ordinal=1") && body.contains("id=5"))
    }

    @Test
    fun renewingAnOwnedFrameBuysItWithCoins() {
        // A user with a balance of 100, for the coin purchase below.
        SharedPreferenceUtil.setUser("""{"uid":7,"balance":"100"}""")
        val frames = outfitPage<AvatarSettingFragment>(0)
        waitFor { rows(frames.requireView(), R.id.avatar_border_name).size == 2 }
        tapOnceSettled { frames.binding!!.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView }

        // Once the goods price is in, the validity line offers the renewal link.
        val valid = frames.requireView().findViewById<TextView>(R.id.outfit_validTxt)
        // The renewal link appears in the validity line only after the goods price has arrived.
        waitFor { valid.text.contains("延长有效期") }
        // tapAt is given a function that returns the tap point inside valid, measured once the
        // view is laid out.
        tapAt(valid) {
            // A point of the link's line that the text's own layout places on the link.
            val text = valid.text as Spanned
            // The first clickable span in the validity text is the renewal link.
            val link = text.getSpans(0, text.length, ClickableSpan::class.java).first()
            // The line that holds the link's first character.
            val line = valid.layout.getLineForOffset(text.getSpanStart(link))
            // Scans x from 0 for the first pixel whose character offset lies inside the link.
            // Padding and the line's vertical middle are then added to give the point.
            val x = (0 until valid.width).first { x ->
                valid.layout.getOffsetForHorizontal(line, x.toFloat()).let { link in text.getSpans(it, it, ClickableSpan::class.java) } }
            (valid.totalPaddingLeft + x.toFloat()) to (valid.totalPaddingTop + (valid.layout.getLineTop(line) + valid.layout.getLineBottom(line)) / 2f)
        }
        // The purchase confirm dialog's OK button.
        tapOnceSettled { listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, frames.requireActivity().window.decorView)
            .firstNotNullOf { it.findViewById<View>(com.synenix.cloudgame.R.id.btn_ok) } }

        waitFor { "兑换成功" in toasts() }
        val body = sent("/japi/yoo/goods/pay").single().body.orEmpty()
        // showValue G1 is the frame's value from the dress list, and payType=7 is the payment type
        // the renewal sends.
        assertTrue(body, body.contains("showValue=G1") && body.contains("payType=7"))
    }

    @Test
    fun sharingAPostToWechatEndsAtTheMissingClient() {
        val host = host()
        PostDetailActivity.start(host, 42L)
        val post = opened(host, PostDetailActivity::class.java)
        val share = post.findViewById<TextView>(R.id.tv_share_num)
        // A share count of "1" means the post's detail has loaded.
        waitFor { share.text.toString() == "1" }

        tap(share)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        // The first item of the share sheet.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor { "未发现\"微信客户端\"，请安装后重试" in toasts() }

        // Sharing also asks for the user's societies.
        assertTrue(sent("/japi/social/society/mySociety").isNotEmpty())
    }

    @Test
    fun intimacyInviteSendsTheFriendCard() {
        val host = host()
        InviteIntimacyActivity.start(host, android.os.Bundle().apply {
            putString("user_id", "42")
            putString("user_name", "Lin")
        })
        val invite = opened(host, InviteIntimacyActivity::class.java)
        // Waits until the card stock is shown, so the invite takes the in-stock path.
        waitFor { invite.binding?.tvRemain?.text?.toString() == "余2" }

        // Cards in stock: the confirm popup asks, its OK sends the card.
        tap(invite.binding!!.btnInvite)
        // ok_tv is the confirm popup's OK. The lookup falls back to the activity window.
        tapOnceSettled { listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, invite.window.decorView)
            .firstNotNullOf { it.findViewById<View>(R.id.ok_tv) } }

        // startsWith, because the success toast can carry more text after its opening words.
        waitFor { toasts().any { it.startsWith("邀请发送成功") } }
        val body = sent("/japi/yoo/gift/send").single().body.orEmpty()
        // F1 is the card's code, sent to user 42.
        assertTrue(body, body.contains("code=F1") && body.contains("toUserId=42"))
    }

    /**
     * Asks Robolectric to instrument the classes of that view package as well.
     */
    @Test
    @Config(instrumentedPackages = ["com.valvavia.sly.android.sdk.view"])
    fun fanTeamJoinPageOpensFromTheRoomChatNameplates() {
        // A viewer (31, not the host) in a PK room, opened the way the PK room list opens it.
        SharedPreferenceUtil.setUser("""{"uid":31}""")
        // buildActivity(...).setup() gives a created, started and resumed room list to join from.
        val host = Robolectric.buildActivity(RoomPKListActivity::class.java).setup().get()
        // Joins room 8 (PK-R1) the way the list does.
        host.joinRoom("8", "PK-R1")
        // peek leaves the intent in place for opened to take.
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val pk = opened(host, PkRoomActivity::class.java)
        // The room info request marks that the room has begun loading, before its input is tapped.
        waitFor { sent("/japi/yoo/v2/room/info").isNotEmpty() }

        // The chat input's fan badge lists the fan cards; the room's own card, not yet joined, offers to join.
        tap(pk.findViewById(R.id.input_tv_h))
        // Like the other lookups, but returns null instead of throwing when neither window has the
        // id.
        fun popup(id: Int) = listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, pk.window.decorView).firstNotNullOfOrNull { it.findViewById<View>(id) }
        // One fan card is listed (the adapter's count adds its load-more footer).
        waitFor { sent("/japi/yoo/fan/team/cards").isNotEmpty() && quiet() }
        // data.size counts the loaded items only, so the adapter's extra footer row does not
        // affect this.
        assertEquals(1, ((popup(R.id.fan_nameplate_list) as RecyclerView).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size)
        tap(popup(R.id.user_fan_level_view)!!)
        // The first, and only, card in the list is the room's own card.
        tapOnceSettled { (popup(R.id.fan_nameplate_list) as RecyclerView).getChildAt(0) }
        // Confirms joining the fan team.
        tapOnceSettled { popup(com.synenix.cloudgame.R.id.btn_ok)!! }

        // The member count comes from the fan team info reply.
        waitFor { (popup(R.id.fan_count) as? TextView)?.text?.toString() == "团成员：12 人" }
        assertEquals("Kart fans", (popup(R.id.fan_nick_name) as TextView).text.toString())
        val asked = sent("/japi/yoo/fan/team/info").first().query.orEmpty()
        // The owner id must end a query pair, followed by & or the end of the string, so owner 8
        // would not match arg1=81.
        assertTrue(asked, asked.contains("arg1=${pk.getRoomOwnerId()}&") || asked.endsWith("arg1=${pk.getRoomOwnerId()}"))

        // Its more menu (the reminder is off) turns the live reminder on.
        tap(popup(R.id.iv_fan_team_more)!!)
        // The more menu offers to turn the live reminder on, because it is off.
        tapRow(pk, "开启开播提醒")
        waitFor { "已开启开播提醒" in toasts() }
        // status=1 turns the reminder on. single() also checks that only one request was made.
        assertTrue(sent("/japi/yoo/remind/set").single().body.contains("status=1"))
    }
}
