package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.valvavia.sly.android.api.ShareTeamAttachment
import com.netease.nimlib.sdk.LocalIm
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.google.gson.JsonParser
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.dialog.NoviceGuidePopup
import com.valvavia.sly.android.dialog.WebViewPopup
import com.valvavia.sly.android.fragment.society.ClubArchiveFragment
import com.valvavia.sly.android.fragment.society.SocietyPostFragment
import com.valvavia.sly.android.activity.IndexScanningActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.activity.TeamChatSendGiftActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.fragment.ChatGiftFragment
import com.valvavia.sly.android.activity.MineSettingAboutActivity
import com.valvavia.sly.android.activity.WebViewActivity
import org.robolectric.RuntimeEnvironment
import com.valvavia.sly.android.fragment.MyFragment
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendServer
import java.net.URLDecoder
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/**
 * Clubs: screens started the way the app starts them, with the backend stand-in answering from
 * seeds/society.json.
 */
@RunWith(RobolectricTestRunner::class)
class SocietyJobsTest : SeededJobsTest("society") {

    @Before
    fun setUp() {
        SharedPreferenceUtil.setToken("tok-society")
    }

    /** A request's query and form fields, decoded. */
    private fun fields(request: BackendServer.Request) = URLDecoder.decode(request.query.orEmpty() + "&" + request.body.orEmpty(), "UTF-8")

    private fun rows(view: View, id: Int) = allRows(view, id)

    private fun texts(view: View): List<TextView> {
        val found = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v is TextView) found += v
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return found
    }

    /** A view of the popup shown over [activity] (in its window, or the popup's own dialog). */
    private fun <V : View> popupView(activity: Activity, id: Int): V =
        listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, activity.window.decorView)
            .firstNotNullOf { it.findViewById<V>(id) }

    private fun click(activity: Activity, text: String) =
        tap(texts(activity.window.decorView).first { it.text.toString() == text && it !is EditText })

    /** Taps the row or button showing [text] over [activity] (the latest popup's dialog or its window). */
    private fun tapText(activity: Activity, text: String) {
        settle()
        var v: View = listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, activity.window.decorView)
            .firstNotNullOf { d -> texts(d).firstOrNull { it.text.toString() == text } }
        while (!v.hasOnClickListeners()) v = v.parent as View
        tap(v)
    }

    /** The members, opened from the club home by its leader (memberType 0). */
    private fun members(): ClubMemberActivity {
        val host = host()
        SocietyMainActivity.start(host, "S100")
        val home = opened(host, SocietyMainActivity::class.java)
        waitFor { home.binding?.societyName?.text?.toString() == "Lantern Guild" }
        tap(home.binding!!.societyMembers)
        val members = opened(home, ClubMemberActivity::class.java)
        waitFor { rows(members.window.decorView, R.id.nick_tv).size == 2 }
        return members
    }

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
        // Today's signed users (one) and the managers' row, which opens the members.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(home.binding!!.societySigned0.visibility, home.binding!!.societySigned1.visibility))
        tap(home.binding!!.societyManagerContainer)
        assertEquals(ClubMemberActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        // The club's announcement and nameplate; the announcement's close button hides it.
        val notice = home.binding!!.societyAnnouncement
        assertEquals(listOf("Meet at nine", "Lantern"), listOf(notice.noticeText.text.toString(), home.binding!!.userSociety.nameplateText.text.toString()))
        tap(notice.closeIcon)
        assertEquals(View.GONE, notice.root.visibility)
        // The posts tab lists the club's posts, asked by the club's id.
        fun tab(club: SocietyMainActivity) = club.supportFragmentManager.fragments.filterIsInstance<SocietyPostFragment>().firstOrNull()?.view
        fun posts(club: SocietyMainActivity = home) = tab(club)?.let { rows(it, R.id.tv_title) }
        fun clubs() = sent("/japi/social/society/post/list").map { fields(it).split("&").single { f -> f.startsWith("id=") } }.toSet()
        waitFor { posts() == listOf("Relay at nine") }
        assertEquals(listOf("Relay at nine"), posts())
        assertEquals(setOf("id=100"), clubs())
        // Another club's tab asks for its own posts, and so do a pull on them and their 最热.
        val info = JsonParser.parseString(javaClass.getResource("/seeds/society.json")!!.readText()).asJsonObject
            .getAsJsonObject("/japi/social/society/info").getAsJsonObject("data")
        info.getAsJsonObject("society").apply { addProperty("id", 200); addProperty("societyNo", "S200"); addProperty("name", "North Wind") }
        answer("/japi/social/society/info" to info.toString(),
            "/japi/social/society/post/list" to """{"total":1,"data":[{"id":82,"title":"Dawn run","valid":true,"user":{"id":9002}}]}""")
        SocietyMainActivity.start(host, "S200")
        val other = opened(host, SocietyMainActivity::class.java)
        waitFor { posts(other) == listOf("Dawn run") }
        assertEquals(listOf("Dawn run"), posts(other))
        pullDown(tab(other)!!.findViewById(R.id.recycler_view))
        waitFor { sent("/japi/social/society/post/list").size == 2 && quiet() }
        tap(other.binding!!.societyPostSort)
        tapText(other, "最热")
        waitFor { sent("/japi/social/society/post/list").size == 3 }
        assertEquals(listOf("time", "time", "hot"), sent("/japi/social/society/post/list").map { fields(it).substringAfter("sort=").substringBefore("&") })
        assertEquals(setOf("id=200"), clubs())
    }

    @Test
    fun signingInAtTheClubHomeSendsTheClubsNumber() {
        val host = host()
        SocietyMainActivity.start(host, "S100")
        val home = opened(host, SocietyMainActivity::class.java)
        waitFor { home.binding?.societyName?.text?.toString() == "Lantern Guild" }

        tap(home.binding!!.societySign)
        waitFor { home.binding!!.societySign.text.toString() == "已签到" }
        assertTrue(fields(sent("/japi/social/society/task/sign").single()).contains("societyNo=S100"))
    }

    /** The home's 邀请 shows the whole club as already in (Bo, a plain member); two others checked get the club's invite. */
    @Test
    fun inviteFromTheClubHomeSendsTheInviteToTheCheckedFollows() {
        SharedPreferenceUtil.setUser("""{"uid":9001,"display_name":"Ada"}""")
        val login = LoginInfo("9001", "token")
        NIMClient.getService(AuthService::class.java).login(login)
        CacheMemoryStaticUtils.put("nim_login_account", login)
        answer("/japi/yoo/follow/list" to """{"totalRows":3,"totalPage":1,"rows":[
            {"followerId":9002,"userId":9002,"userProfile":{"id":9002,"displayName":"Bo","valid":true}},
            {"followerId":2001,"userId":2001,"userProfile":{"id":2001,"displayName":"Mia","valid":true}},
            {"followerId":2002,"userId":2002,"userProfile":{"id":2002,"displayName":"Lu","valid":true}}]}""")
        val host = host()
        SocietyMainActivity.start(host, "S100")
        val home = opened(host, SocietyMainActivity::class.java)
        waitFor { home.binding?.societyName?.text?.toString() == "Lantern Guild" && quiet() }

        tap(home.binding!!.inviteMember)
        val root = home.window.decorView.rootView
        // The follows tab's list (the pager's first page).
        fun follows() = rowViews<View>(root.findViewById(R.id.view_pager_follows), R.id.recycler_view).first()
        waitFor { rows(follows(), R.id.iv_title) == listOf("Bo", "Mia", "Lu") }
        fun row(name: String) = rowViews<TextView>(follows(), R.id.iv_title).first { it.text.toString() == name }.let { t ->
            generateSequence(t as View) { it.parent as? View }.first { it.parent is RecyclerView } }
        // Bo, a plain member, shows as in the club: his row is greyed and takes no check.
        assertFalse(row("Bo").isEnabled)
        listOf("Bo", "Mia", "Lu").forEach { name -> tapOnceSettled { row(name) } }
        val send = root.findViewById<TextView>(R.id.btn_send)
        assertEquals("立即邀请（2）", send.text.toString())
        tap(send)
        val msgs = NIMClient.getService(MsgService::class.java)
        waitFor { msgs.queryRecentContactsBlock().size == 2 }
        val invites = msgs.queryRecentContactsBlock().associate { it.contactId to it.attachment }
        assertEquals(setOf("2001", "2002"), invites.keys)
        assertTrue(invites.values.all { it is ShareTeamAttachment && it.title == "邀请您加入社团" && it.desc == "玩家Ada邀请你加入「Lantern Guild」" })
        // Mia's side: the IM server hands her Ada's card; in her chat with Ada a tap on it opens the club.
        SharedPreferenceUtil.setUser("""{"uid":2001,"display_name":"Mia"}""")
        NIMClient.getService(AuthService::class.java).login(LoginInfo("2001", "token"))
        LocalIm.get().receive("9001", "邀请您加入社团", invites["2001"]).also { settle() } // handed over before she opens the chat
        P2PMessageActivity.startWithUserInfo(host, P2PUserInfo().apply { sly_userId = "9001" })
        val chat = opened(host, P2PMessageActivity::class.java)
        tapOnceSettled { rowViews<View>(chat.window.decorView, R.id.ll_share_room_top).single { it.isShown } }
        val club = shadowOf(chat).nextStartedActivity
        assertEquals(SocietyDetailActivity::class.java.name to "S100", club?.component?.className to club?.getStringExtra("societyNo"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as on a device
    fun clubSettingsListTheMembers() {
        val host = host()
        ClubSettingActivity.start(host, "S100")
        val setting = opened(host, ClubSettingActivity::class.java)

        waitFor { rows(setting.binding!!.peopleRecycler, R.id.item_name).contains("Ada") }
        // A member tile shows the name only.
        assertEquals(listOf("Ada"), texts(setting.binding!!.peopleRecycler).filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() })
        assertTrue(sent("/japi/social/society/member/list").single().query.orEmpty().contains("societyNo=S100"))
        // The long intro is cut to one line between 社团介绍 and its arrow; the nameplate row has its word.
        val b = setting.binding!!
        waitFor { b.infoText.text.isNotEmpty() }
        settle()
        val intro = b.infoLayout.getChildAt(0) as TextView
        assertEquals("社团介绍", intro.text.toString())
        assertTrue(b.infoArrow.isShown && intro.width > 0 && intro.right <= b.infoText.left && b.infoText.right <= b.infoArrow.left && b.infoArrow.right <= b.infoLayout.width)
        assertTrue(b.infoText.lineCount == 1 && b.infoText.layout.getEllipsisCount(0) > 0)
        assertEquals(listOf("社团铭牌", "Lantern"), listOf((b.nameplateLayout.getChildAt(0) as TextView).text.toString(), b.nameplateText.text.toString()))
        // The club picture row's 图库 (the popup's photo row) asks for the picture permission.
        b.headLayout.requestRectangleOnScreen(android.graphics.Rect(0, 0, b.headLayout.width, b.headLayout.height), true)
        tap(b.headLayout)
        tap(popupView(setting, R.id.photo_selected))
        waitFor { shadowOf(setting).lastRequestedPermission != null }
        assertTrue(shadowOf(setting).lastRequestedPermission.requestedPermissions.contains("android.permission.READ_EXTERNAL_STORAGE"))
    }

    /** The main screen's mine tab, its data loaded, for a signed-in user. */
    private fun mineTab(): Pair<MainActivity, MyFragment> {
        SharedPreferenceUtil.setUser("""{"uid":9001,"growth_value":120}""")
        val host = host()
        MainActivity.start(host)
        val main = opened(host, MainActivity::class.java)
        tap(main.findViewById(R.id.main_tab_mine))
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().first()
        waitFor { mine.mySociety != null }
        while (shadowOf(main).nextStartedActivity != null) Unit
        return main to mine
    }

    /** The member centre's page pays for its goods with the balance (7): the order's answer ends in 支付成功. */
    @Test
    fun balancePayFromTheMemberCentreSucceeds() {
        val (main, mine) = mineTab()
        tap(mine.binding!!.rlMemberJump)
        val page = opened(main, WebViewActivity::class.java)
        // The page (not the app) calls its bridge with the chosen goods and pay method.
        val web = page.agentWeb!!.webCreator.webView.view as android.webkit.WebView
        (shadowOf(web).getJavascriptInterface("android") as WebViewActivity.JsBridge).onPay("""{"goods_code":"vip_month","goods_num":"1","pay_method":"7"}""")
        // The success reloads the user, whose answers may toast after it.
        waitFor { "支付成功" in toasts() }

        assertTrue("支付成功" in toasts())
        assertTrue(fields(sent("/japi/yoo/goods/order/create").single()).contains("payMethod=7"))
    }

    /** The mine tab's entries open the screens and pages they name. */
    @Test
    fun mineTabEntriesOpenTheirScreens() {
        val (main, mine) = mineTab()
        val b = mine.binding!!
        assertEquals("我的成长值 120", b.tvGrowthValue.text.toString())
        tap(b.myWalletRl)
        shadowOf(main).nextStartedActivity.let {
            assertTrue(it.getStringExtra("url").orEmpty().endsWith("/user/card"))
            assertEquals("我的卡券", it.getStringExtra("title"))
        }

        // The tab scrolls: the user swipes it until the entry shows, then taps it.
        fun reveal(entry: View) = entry.requestRectangleOnScreen(android.graphics.Rect(0, 0, entry.width, entry.height), true)
        fun opens(entry: View): Intent { reveal(entry); tap(entry); return shadowOf(main).nextStartedActivity }
        opens(b.rlSociety).let {
            assertEquals(SocietyMainActivity::class.java.name, it.component?.className)
            assertEquals("S100", it.getStringExtra(SocietyMainActivity.EXTRA_SOCIETY_NO))
        }
        assertEquals(MineSettingAboutActivity::class.java.name, opens(b.rlSettingAbout).component?.className)
        assertEquals(IndexScanningActivity::class.java.name, opens(b.ivHomeScan).component?.className)
        assertEquals(MessageCenterNewActivity::class.java.name, opens(b.myMessage).component?.className)
        assertTrue(opens(b.myIntegralRl).getStringExtra("url").orEmpty().endsWith("/point"))
        assertTrue(opens(b.myWelfare).getStringExtra("url").orEmpty().endsWith("/welfareCenter"))
        assertTrue(opens(b.tvNightJump).getStringExtra("url").orEmpty().endsWith("/vipCenter"))
        reveal(b.rlCustomerService)
        tap(b.rlCustomerService)
        waitFor { sent("/japi/yoo/customer/service/contact").isNotEmpty() }
        // 充值, beside the balances, opens the fast-pay page over the tab.
        reveal(b.myRechargeTv)
        assertEquals("充值", b.myRechargeTv.text.toString())
        tap(b.myRechargeTv)
        fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v) else
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
        waitFor { find(main.window.decorView, WebViewPopup::class.java)?.isShow == true }
        val page = find(find(main.window.decorView, WebViewPopup::class.java)!!, android.webkit.WebView::class.java)!!
        assertTrue(shadowOf(page).lastLoadedUrl.orEmpty().contains("/newFastPay?key=shop_card_yoodo"))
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

        // A medal opens its details; one won together lists who won it. (Its backdrop turns through a
        // Long.MAX_VALUE-long animation, which the test clock can't step through: animations end at once here.)
        android.animation.ValueAnimator.setDurationScale(0f)
        click(honor, "First Light\nSigned in seven days")
        settle()
        assertEquals("First Light", popupView<TextView>(honor, R.id.madel_name).text.toString())
        tap(popupView(honor, R.id.i_know))
        click(honor, "Twin Stars\nWon a duo race")
        waitFor { sent("/japi/social/society/member/specify").isNotEmpty() }
        assertTrue(fields(sent("/japi/social/society/member/specify").single()).contains("userIds=9001,9002"))
    }

    /** Settings' name and announcement rows open the editor; each save sends the club, its field's code and the value. */
    @Test
    fun clubNameAndAnnouncementEditsSendTheirOwnField() {
        val host = host()
        SocietyMainActivity.start(host, "S100")
        val home = opened(host, SocietyMainActivity::class.java)
        waitFor { home.binding?.societyName?.text?.toString() == "Lantern Guild" }
        tap(home.binding!!.societySetting)
        val setting = opened(home, ClubSettingActivity::class.java)

        /** Scrolls to [row] and taps it, saves [value] in the editor it opens (its field holding [was]) and hands the editor's result back; the request's fields. */
        fun edit(row: View, was: String, value: String): String {
            row.requestRectangleOnScreen(android.graphics.Rect(0, 0, row.width, row.height), true)
            tap(row)
            val asked = shadowOf(setting).nextStartedActivityForResult
            val edit = Robolectric.buildActivity(ClubEditActivity::class.java, asked.intent).setup().get()
            val field = texts(edit.window.decorView).filterIsInstance<EditText>().first()
            assertEquals(was, field.text.toString())
            field.setText(value)
            click(edit, "保存")
            waitFor { edit.isFinishing }
            shadowOf(setting).receiveResult(asked.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
            return fields(sent("/japi/social/society/edit").last())
        }
        val b = setting.binding!!
        val name = edit(b.nameLayout, "Lantern Guild", "North Hall")
        assertTrue(name, name.contains("societyNo=S100") && name.contains("code=257") && name.contains("value=North Hall"))
        assertEquals("North Hall", b.nameText.text.toString())
        val notice = edit(listOf(b.noticeLayoutOne, b.noticeLayoutTwo).first { it.isShown }, "Meet at nine", "Meet at ten")
        assertTrue(notice, notice.contains("societyNo=S100") && notice.contains("code=260") && notice.contains("value=Meet at ten"))
        assertEquals("Meet at ten", b.noticeTextTwo.text.toString())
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

        // The tags and the user's club come in separate answers.
        fun shown() = texts(square.window.decorView).map { it.text.toString() }
        waitFor { shown().containsAll(listOf("全部", "RPG", "Racing", "我的社团")) }
        assertTrue(shown().containsAll(listOf("全部", "RPG", "Racing", "我的社团")))
        assertEquals("S100", square.getCurrentSocietyNo())

        // A listed club: 3 girls and 7 boys split the bars 0.3 / 0.516.
        waitFor { rows(square.window.decorView, R.id.society_square_girl).isNotEmpty() }
        val girl = rowViews<View>(square.window.decorView, R.id.society_square_girl).first()
        assertTrue(texts(square.window.decorView).any { it.text.toString() == "North Wind" })
        assertEquals(0.3f, (girl.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).matchConstraintPercentWidth)
        // Its intro is empty: no intro line shows.
        assertTrue(rowViews<View>(square.window.decorView, R.id.society_square_des).none { it.isShown })

        // A tag lists its category's clubs by name.
        tap(texts(square.window.decorView).first { it.text.toString() == "RPG" })
        waitFor { sent("/japi/social/society/square").any { fields(it).contains("categoryName=RPG") } }
        assertTrue(sent("/japi/social/society/square").any { fields(it).contains("categoryName=RPG") })
    }
    /** Settings of a club open to all: 局部成员 starts unticked, and a tap sends its condition and shows its tick and panel. */
    @Test
    fun partMembersConditionIsPickedInSettings() {
        val host = host()
        SocietyMainActivity.start(host, "S100")
        val home = opened(host, SocietyMainActivity::class.java)
        tap(home.binding!!.societySetting)
        val b = opened(home, ClubSettingActivity::class.java).binding!!
        waitFor { b.nameText.text.toString() == "Lantern Guild" }
        assertFalse(b.allPeopleImg.isShown || b.partPeopleImage.isShown || b.partPeopleConfig.isShown)

        tap(b.partPeopleLayout)
        waitFor { sent("/japi/social/society/edit").isNotEmpty() && quiet() }
        assertTrue(fields(sent("/japi/social/society/edit").single()).let { it.contains("code=3") && it.contains("""value={"type":1,"memberLimit":1,"growthLevel":5}""") })
        assertTrue(b.partPeopleImage.isShown && b.partPeopleConfig.isShown && !b.allPeopleImg.isShown)
    }

    @Test
    fun joinModeChoiceIsSentAndHandedBack() {
        val info = Gson().fromJson("""{"society":{"societyNo":"S100","name":"Lantern Guild","joinMode":1}}""", SocietyInfoBean::class.java)
        val host = host()
        // ClubSettingActivity launches this intent for its join-mode row (REQUEST_JOIN_MODE = 264).
        host.startActivity(ClubJoinModeActivity.start(host, info, 264))
        val mode = opened(host, ClubJoinModeActivity::class.java)

        click(mode, mode.getString(R.string.society_join_mode_two))
        waitFor { mode.isFinishing }

        assertEquals(264, shadowOf(mode).resultCode)
        // joinMode 0 lets anyone join at once, as SocietyCreationActivity sends it for "all auto".
        assertEquals("0", shadowOf(mode).resultIntent.getStringExtra("result"))
        assertTrue(sent("/japi/social/society/edit").first().body.orEmpty().contains("value=0"))
    }

    @Test
    fun memberRankingOpensFromHonoursAndListsMembers() {
        val host = host()
        SocietyHonorActivity.start(host, "S100")
        val honor = opened(host, SocietyHonorActivity::class.java)
        click(honor, "成员排行")
        val ranking = opened(honor, SocietyMemberRankingActivity::class.java)

        waitFor { rows(ranking.window.decorView, R.id.society_name).isNotEmpty() }
        assertEquals(listOf("Ada", "Bo"), rows(ranking.window.decorView, R.id.society_name))
        assertEquals(listOf("活跃值：320", "活跃值：90"), rows(ranking.window.decorView, R.id.society_member_integral))
        assertTrue(sent("/japi/social/society/member/rankList").first().body.orEmpty().contains("societyNo=S100"))
    }

    /** Members open from the club home and list the members; the leader sets one as vice leader from its row menu. */
    @Test
    fun leaderSetsAMemberAsViceLeaderFromTheMemberMenu() {
        val host = host()
        SocietyMainActivity.start(host, "S100")
        val home = opened(host, SocietyMainActivity::class.java)
        waitFor { home.binding?.societyName?.text?.toString() == "Lantern Guild" }
        tap(home.binding!!.societyMembers)
        val members = opened(home, ClubMemberActivity::class.java)
        waitFor { rows(members.window.decorView, R.id.nick_tv).isNotEmpty() }
        assertEquals(listOf("Ada", "Bo"), rows(members.window.decorView, R.id.nick_tv))
        assertTrue(sent("/japi/social/society/members").first().query.orEmpty().contains("societyNo=S100"))

        // The leader (memberType 0) opens Bo's row menu; from now on the server lists Bo as vice leader (type 1).
        tap(rowViews<View>(members.window.decorView, R.id.more_img)[1])
        settle()
        val seed = JsonParser.parseString(Files.readString(Paths.get(javaClass.getResource("/seeds/society.json")!!.toURI()))).asJsonObject
        seed.getAsJsonObject("/japi/social/society/members").getAsJsonArray("data")[1].asJsonObject.addProperty("type", 1)
        val after = Files.createTempFile("society", ".json").also { Files.writeString(it, seed.toString()) }
        backend.close()
        backend = BackendServer.start(after)
        ApiRequests.apiBase = backend.baseUrl()
        tapText(members, "设为副团长")

        waitFor { sent("/japi/social/society/members").isNotEmpty() && rows(members.window.decorView, R.id.society_honor_level).lastOrNull()?.endsWith("副团长") == true }
        assertTrue(fields(sent("/japi/yoo/set/vice/leader").first()).let { it.contains("userId=9002") && it.contains("type=1") })
        assertEquals("Lv0 副团长", rows(members.window.decorView, R.id.society_honor_level)[1])
    }

    /** The members' menu shows the dot of waiting applications; its 用户申请 lists them above the footer line. */
    @Test
    fun leaderOpensTheWaitingApplicationsFromTheMembersMenu() {
        val members = members()
        waitFor { members.rightView?.findViewById<View>(R.id.red_dot)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, members.rightView!!.findViewById<View>(R.id.red_dot).visibility)

        val more = members.rightView!!.findViewById<View>(R.id.item_img_02)
        tap(more)
        settle()
        // The menu opens just under ⋯, as wide as its items (not over the page's 搜索).
        val menu = texts(members.window.decorView).first { it.text.toString() == "用户申请" }.parent.parent.parent as View
        val (m, a) = listOf(menu, more).map { v -> IntArray(2).also { v.getLocationOnScreen(it) } }
        assertTrue(m[1] >= a[1] + more.height && m[0] < a[0] + more.width && m[0] + menu.width > a[0] && menu.width < members.window.decorView.width / 2)
        tapText(members, "用户申请")
        val applies = opened(members, ApplyClubActivity::class.java)
        waitFor { rows(applies.window.decorView, R.id.apply_name).isNotEmpty() }
        assertEquals(listOf("Cai"), rows(applies.window.decorView, R.id.apply_name))
        assertEquals(listOf("已展示最近90天内的申请记录"), rows(applies.window.decorView, com.synenix.cloudgame.R.id.empty_message))
        assertTrue(sent("/japi/social/society/applies/list").single().query.orEmpty().contains("societyNo=S100"))
    }

    /** The leader mutes Bo from its row menu. */
    @Test
    fun leaderMutesAMemberFromTheMemberMenu() {
        val members = members()
        tap(rowViews<View>(members.window.decorView, R.id.more_img)[1])
        tapText(members, "禁言")
        settle()
        tap(popupView(members, R.id.room_user_mute_ok))
        waitFor { "已禁言" in toasts() }
        assertTrue(fields(sent("/japi/yoo/ban/message").single()).let { it.contains("assignUserId=9002") && it.contains("times=180") })
    }

    @Test
    fun leaderKicksAMemberFromTheMemberMenu() {
        val members = members()
        tap(rowViews<View>(members.window.decorView, R.id.more_img)[1])
        tapText(members, "踢出")
        tapText(members, "立即踢出")

        // The kick's answer reloads the members (after the home's and the list's own).
        waitFor { sent("/japi/social/society/members").size == 3 }
        assertEquals(3, sent("/japi/social/society/members").size)
        assertTrue(fields(sent("/japi/social/society/member/kick").single()).contains("assignUserId=9002"))
    }

    /** The member list's pull reloads the members, and the pull closes. */
    @Test
    fun membersPullReloadsAndCloses() {
        val members = members()
        pullDown(members.binding!!.refreshLayout)
        waitFor { sent("/japi/social/society/members").size == 3 && quiet() } // the home's, the list's and the pull's
        settle()
        assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, members.binding!!.refreshLayout.state)
    }

    /** A 同意 in the club notices that the server refuses (another manager took it) marks that application's row. */
    @Test
    fun aRefusedAcceptInTheClubNoticesMarksItsRow() {
        val host = host()
        MessageCenterSocietyActivity.start(host)
        val notices = opened(host, MessageCenterSocietyActivity::class.java)
        waitFor { rowViews<View>(notices.window.decorView, R.id.tv_request_ok).size == 2 }

        tapOnceSettled { rowViews<View>(notices.window.decorView, R.id.tv_request_ok).first() }
        fun statuses() = rowViews<TextView>(notices.window.decorView, R.id.tv_request_status).filter { it.isShown }.map { it.text.toString() }
        waitFor { statuses() == listOf("已同意") }
        assertEquals(listOf("已同意"), statuses())
    }

    /** One backend answers both relay lists: the home's posts tab shows the club's room card, its chat the relay area; neither toasts a shape error. */
    @Test
    fun clubHomeAndChatShowTheClubsRelayRooms() {
        // The chat reads the club's number as its team's (a number).
        val info = JsonParser.parseString(javaClass.getResource("/seeds/society.json")!!.readText()).asJsonObject
            .getAsJsonObject("/japi/social/society/info").getAsJsonObject("data").apply { getAsJsonObject("society").addProperty("societyNo", "100") }
        answer("/japi/social/society/info" to info.toString(), "/japi/social/society/post/list" to """{"total":2,"data":[
            {"id":81,"title":"Relay at nine","valid":true,"user":{"id":9001}},{"id":82,"title":"Dawn run","valid":true,"user":{"id":9002}}]}""")
        val host = host()
        SocietyMainActivity.start(host, "100")
        val home = opened(host, SocietyMainActivity::class.java)
        fun tab() = home.supportFragmentManager.fragments.filterIsInstance<SocietyPostFragment>().firstOrNull()?.view
        waitFor { tab()?.let { rows(it, R.id.tv_title) }?.size == 2 && quiet() }
        tap(home.binding!!.societyChat)
        val chat = opened(home, TeamMessageActivity::class.java)
        waitFor { sent("/japi/social/society/relay/list").isNotEmpty() && quiet() }
        assertTrue(chat.findViewById<View>(R.id.fl_relay_area).isShown)
        // The room card follows the first two posts: the user scrolls the home down to it (the tab's top shows).
        repeat(5) { if (rows(tab()!!, R.id.item_room_name).isEmpty()) drag(tab()!!.findViewById(R.id.recycler_view), 50f, -80f, 10) }
        assertEquals(setOf("Lantern Relay"), rows(tab()!!, R.id.item_room_name).toSet())
        // No answer is read in the wrong shape ("Expected BEGIN_OBJECT but was BEGIN_ARRAY ...").
        assertTrue(toasts().toString(), toasts().none { it.startsWith("Expected") })
    }

    /** The club chat's gift page: 背包 lists the user's cards, 密友 shows each good's stock. */
    @Test
    fun chatGiftPageListsTheBackpackCardsAndTheFriendGoodsStock() {
        val host = host()
        TeamChatSendGiftActivity.startActivity(host, Gson().fromJson("""{"societyNo":"S100","name":"Lantern Guild"}""", Society::class.java))
        val gifts = opened(host, TeamChatSendGiftActivity::class.java)
        val tabs = gifts.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        fun page(tab: String) = gifts.supportFragmentManager.fragments.filterIsInstance<ChatGiftFragment>().first { it.arguments?.getString("tab_key") == tab }.requireView()

        tap(tabs.getTabAt(1)!!.view)
        waitFor { rows(page("背包"), R.id.item_name) == listOf("Star Card") }
        assertEquals(listOf("Star Card"), rows(page("背包"), R.id.item_name))
        tap(tabs.getTabAt(2)!!.view)
        waitFor { rows(page("密友"), R.id.item_remain_num) == listOf("余3") }
        assertEquals(listOf("余3"), rows(page("密友"), R.id.item_remain_num))
    }

    /** Settings' "转让社团" opens the members to hand the club over; picking Bo asks to confirm. */
    @Test
    fun handingTheClubOverAsksToConfirmThePickedMember() {
        val info = Gson().fromJson("""{"memberType":0,"society":{"societyNo":"S100","name":"Lantern Guild"}}""", SocietyInfoBean::class.java)
        val host = host()
        ClubMemberActivity.start(host, info, true)
        val members = opened(host, ClubMemberActivity::class.java)
        waitFor { rows(members.window.decorView, R.id.nick_tv).size == 2 }

        var row = rowViews<View>(members.window.decorView, R.id.nick_tv)[1]
        while ((row.parent as View) !is RecyclerView) row = row.parent as View
        tap(row)
        fun asked() = listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, members.window.decorView).flatMap { texts(it) }.map { it.text.toString() }
        waitFor { asked().any { it.startsWith("转让社团给 Bo") } }
        assertTrue(asked().contains("转让社团给 Bo，转让成功后，你将不再拥有团长权限，确认转让吗？"))
        assertTrue(fields(sent("/japi/social/society/creator/check").single()).let { it.contains("userId=9002") && it.contains("societyNo=S100") })
    }

    @Test
    fun quittingFromSettingsSendsExitAndCloses() {
        val host = host()
        ClubSettingActivity.start(host, "S100")
        val setting = opened(host, ClubSettingActivity::class.java)

        // The "more" list hands the picked text to moreItemClick; the confirm popup then asks. The list's items and the
        // popup's OK text are blank in the first commit (hidden strings), so neither shows a view to tap.
        setting.moreItemClick("退出社团")
        settle()
        popupView<View>(setting, com.synenix.cloudgame.R.id.btn_ok).performClick()
        waitFor { sent("/japi/social/society/exit").isNotEmpty() && setting.isFinishing }

        assertTrue(sent("/japi/social/society/exit").first().body.orEmpty().contains("societyNo=S100"))
        assertTrue(setting.isFinishing)
    }

    @Test
    fun applyingToAnAutoJoinClubOpensItsHome() {
        // The user is in no club, and its info answers memberType -1.
        SharedPreferenceUtil.setMySociety(false)
        val seed = JsonParser.parseString(Files.readString(Paths.get(javaClass.getResource("/seeds/society.json")!!.toURI()))).asJsonObject
        seed.getAsJsonObject("/japi/social/society/info").getAsJsonObject("data").addProperty("memberType", -1)
        val outsider = Files.createTempFile("society", ".json").also { Files.writeString(it, seed.toString()) }
        backend.close()
        backend = BackendServer.start(outsider)
        ApiRequests.apiBase = backend.baseUrl()
        val host = host()
        SocietyDetailActivity.start(host, "S100")
        val detail = opened(host, SocietyDetailActivity::class.java)
        waitFor { detail.binding?.tvName?.text?.toString() == "Lantern Guild" }

        tap(detail.binding!!.tvApply)
        settle()
        popupView<EditText>(detail, R.id.apply_content).setText("Let me in")
        tap(popupView(detail, R.id.apply_action))
        waitFor { shadowOf(detail).peekNextStartedActivity() != null }

        val body = fields(sent("/japi/social/society/apply/req").first())
        assertTrue(body.contains("societyNo=S100") && body.contains("summary=Let me in"))
        assertEquals(SocietyMainActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
    }

    @Test
    fun recruitOpensFromTheSquareAndListsRecruitPosts() {
        val host = host()
        SocietySquareActivity.start(host)
        val square = opened(host, SocietySquareActivity::class.java)
        click(square, "社团招募")
        val recruit = opened(square, SocietyRecruitActivity::class.java)

        waitFor { rows(recruit.window.decorView, R.id.item_recruits_content).isNotEmpty() }
        assertEquals(listOf("Looking for night owls"), rows(recruit.window.decorView, R.id.item_recruits_content))
        assertEquals(listOf("North Wind"), rows(recruit.window.decorView, R.id.item_name))

        // A recruit's ⋯ offers 举报 (past the guide a first visit shows): the report names the club once the captcha is solved.
        waitFor { sent("/japi/social/society/mySociety").isNotEmpty() && quiet() }
        val decor = recruit.window.decorView as ViewGroup
        (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<NoviceGuidePopup>().forEach(::tap)
        tap(recruit.findViewById(R.id.item_recruits_more))
        tapText(recruit, "举报")
        settle()
        allRows(popupView(recruit, R.id.report_rv), 0) // lays the report types out
        tapText(recruit, "广告")
        popupView<TextView>(recruit, R.id.report_et).text = "This recruit post is an advert for another app"
        tap(popupView(recruit, R.id.report_btn))
        waitFor { sent("/japi/social/society/report").isNotEmpty() && quiet() }
        assertTrue("举报成功" in toasts())
        val body = sent("/japi/social/society/report").single().body
        assertTrue(body, listOf("This recruit post is an advert for another app", "\r\n\r\nS200\r\n", "c-1", "geetestChallenge", "geetestValidate", "geetestSeccode", "geetestStatus").all(body::contains))
    }

    /**
     * 社团招募's rows by touch: the user's own club's post opens the club's home, another club's post its detail;
     * the hot clubs row shows its list and none of a post's views.
     */
    @Test
    fun recruitRowsOpenTheirClubsHomeOrDetail() {
        fun post(no: String, name: String, content: String) =
            """{"type":0,"societyNo":"$no","societyRecruit":{"societyNo":"$no","content":"$content","society":{"societyNo":"$no","name":"$name","createUserName":"Nan"}}}"""
        answer("/japi/social/society/recruits" to """{"totalRows":3,"rows":[{"type":1,"societyList":[{"societyNo":"S300","name":"Ember Hall"}]},
            ${post("S100", "Lantern Guild", "Lanterns wanted")},${post("S200", "North Wind", "Looking for night owls")}]}""")
        val host = host()
        SocietySquareActivity.start(host)
        val square = opened(host, SocietySquareActivity::class.java)
        tapText(square, "社团招募")
        val recruit = opened(square, SocietyRecruitActivity::class.java)
        val decor = recruit.window.decorView as ViewGroup
        waitFor { sent("/japi/social/society/mySociety").isNotEmpty() && quiet() && rows(decor, R.id.item_recruits_content).containsAll(listOf("Lanterns wanted", "Looking for night owls")) }
        (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<NoviceGuidePopup>().forEach(::tap)

        val hotRow = rowViews<View>(decor, R.id.item_hot_society_view).single { it.isShown }.parent as View
        assertEquals(listOf("Ember Hall"), allRows(hotRow, R.id.item_name))
        assertFalse(listOf(R.id.item_recruits_join, R.id.item_avatar, R.id.item_recruits_more).any { hotRow.findViewById<View>(it).isShown })

        fun name(club: String) = rowViews<TextView>(decor, R.id.item_name).single { it.text.toString() == club }
        fun started() = shadowOf(recruit).nextStartedActivity?.let { it.component?.className to it.getStringExtra("societyNo") }
        tapOnceSettled { name("Lantern Guild") }
        assertEquals(SocietyMainActivity::class.java.name to "S100", started())
        tapOnceSettled { rowViews<View>(decor, R.id.item_recruits_view).single { it.isShown && it.findViewById<TextView>(R.id.item_name)?.text.toString() == "North Wind" } }
        assertEquals(SocietyDetailActivity::class.java.name to "S200", started())
    }

    /** The leader publishes a recruit post from the recruit page; its answer closes the input and reloads the posts. */
    @Test
    fun leaderPublishesARecruitPost() {
        val host = host()
        SocietySquareActivity.start(host)
        val square = opened(host, SocietySquareActivity::class.java)
        tapText(square, "社团招募")
        val recruit = opened(square, SocietyRecruitActivity::class.java)
        // The publish button acts on the club and the recruits the page asked for: both answers must be in.
        waitFor {
            sent("/japi/yoo/my/recruits").isNotEmpty() && sent("/japi/social/society/mySociety").isNotEmpty() &&
                quiet() && rows(recruit.window.decorView, R.id.item_recruits_content).isNotEmpty()
        }
        // The first visit shows the recruit guide over the page; a tap anywhere on it closes it for good.
        val decor = recruit.window.decorView as ViewGroup
        val guide = { (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<NoviceGuidePopup>().firstOrNull() }
        tap(guide()!!)
        assertEquals(null, guide())
        assertFalse(SharedPreferenceUtil.isFirstSocietyRecruitsGuide())

        tap(recruit.binding!!.ivPublishRecruit)
        settle()
        // The input is a card naming the club; its close icon closes it, and the publish button opens it again.
        val close = popupView<View>(recruit, R.id.society_square_close)
        assertEquals("Lantern Guild", popupView<TextView>(recruit, R.id.society_name).text.toString())
        tap(close)
        waitFor { !close.isShown }
        tap(recruit.binding!!.ivPublishRecruit)
        settle()
        assertEquals("发送", popupView<TextView>(recruit, com.synenix.cloudgame.R.id.btn_send).text.toString())
        popupView<EditText>(recruit, R.id.input_message_et).setText("Night owls wanted")
        tap(popupView(recruit, com.synenix.cloudgame.R.id.btn_send))
        waitFor { sent("/japi/social/society/recruits").size == 2 }
        assertEquals(2, sent("/japi/social/society/recruits").size)
        assertTrue(fields(sent("/japi/yoo/recruits/publish").single()).let { it.contains("societyNo=S100") && it.contains("content=Night owls wanted") })
    }

    /**
     * The square's "创建社团" for a user without a club: the avatar box opens the photo picker; 部分人 shows its
     * conditions, the user keeps 成长等级达 only and raises it with +; the new club's home opens once it is made.
     */
    @Test
    fun clubCreatedFromTheSquareOpensItsHome() {
        answer("/japi/social/society/mySociety" to """{"existSociety":false}""")
        val host = host()
        SocietySquareActivity.start(host)
        val square = opened(host, SocietySquareActivity::class.java)
        waitFor { sent("/japi/social/society/mySociety").isNotEmpty() }
        tap(texts(square.window.decorView).first { it.text.toString() == "创建社团" })
        val asked = shadowOf(square).nextStartedActivityForResult
        val create = Robolectric.buildActivity(SocietyCreationActivity::class.java, asked.intent).setup().get()

        val b = create.binding!!
        tap(b.avatarLayout)
        settle()
        assertTrue(popupView<View>(create, R.id.photo_selected).isShown)
        tap(popupView(create, R.id.photo_cancel))
        val name = b.nameEdit
        tap(name)
        name.setText("Moon Hall")
        assertTrue(name.width > 600 && b.introductionEdit.width > 600)
        // The chosen option is shaded as the chosen 需要审核 is, the other one not.
        fun shade(v: View) = (v.background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor
        tap(b.partPersonView)
        assertEquals(listOf(shade(b.perApplyView), shade(b.allAutoView)), listOf(shade(b.partPersonView), shade(b.allPersonView)))
        assertTrue(shade(b.partPersonView) != shade(b.allPersonView))
        tap(b.growthLevelCheck)
        tap(b.growthLevelCheck)
        tap(b.memberLimitCheck)
        tap(b.growthLevelPlus)
        assertTrue(b.growthLevelCheck.isChecked && b.growthLevelText.text.toString() == "6")
        b.createButton.requestRectangleOnScreen(android.graphics.Rect(0, 0, b.createButton.width, b.createButton.height), true)
        tap(b.createButton)
        waitFor { create.isFinishing }
        shadowOf(square).receiveResult(asked.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)

        val body = fields(sent("/japi/social/society/create").first())
        assertTrue(body.contains("name=Moon Hall") && body.contains("joinMode=1") && body.contains("""applyCondition={"type":1,"growthLevel":6}"""))
        assertEquals("S300", shadowOf(square).nextStartedActivity.getStringExtra(SocietyMainActivity.EXTRA_SOCIETY_NO))
    }

    @Test
    fun archiveOpensFromClubHomeAndListsTheArchives() {
        answer("/japi/yoo/android/union/config" to """{"society_archive_explain":"Archives keep a club's game progress"}""",
            "/japi/yoo/my/archive" to """[{"id":8,"type":1,"gameName":"Tide Runner","archiveRemark":"Lap two","updateTime":"0"}]""")
        Robolectric.buildActivity(MainActivity::class.java).setup() // the app's start stores the union config
        waitFor { sent("/japi/yoo/android/union/config").isNotEmpty() && quiet() }
        val host = host()
        SocietyMainActivity.start(host, "S100")
        val home = opened(host, SocietyMainActivity::class.java)
        tap(home.binding!!.societyArchive)
        val archive = opened(home, ClubArchiveActivity::class.java)
        val tabs = archive.binding!!.tabLayout
        assertEquals(listOf("社团存档", "我的存档"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.content).text.toString() })

        // The first tab: the club's archives.
        fun clubTab() = archive.supportFragmentManager.fragments.filterIsInstance<ClubArchiveFragment>().first().requireView()
        waitFor { rows(clubTab(), R.id.game_name).isNotEmpty() }
        assertEquals(listOf("Tide Runner"), rows(clubTab(), R.id.game_name))
        assertEquals(listOf("Boss beaten"), rows(clubTab(), R.id.archive_info))
        // 获取 on a member's archive asks for its share; the answer reloads the list.
        tapOnceSettled { rowViews<View>(clubTab(), R.id.btn_tv).single() }
        waitFor { sent("/japi/yoo/archive/list").size == 2 }
        assertTrue(fields(sent("/japi/yoo/archive").single()).contains("recordId=5"))

        // Typing in the search field lists the matches in place of the club's archives.
        val search = clubTab().findViewById<EditText>(R.id.et_search)
        tap(search)
        search.setText("Tide")
        waitFor { rows(clubTab().findViewById(R.id.search_recycler_view), R.id.game_name).isNotEmpty() }
        assertTrue(search.width > 600 && fields(sent("/japi/yoo/archive/list").last()).contains("searchKey=Tide"))
        // 获取 on a match turns it to 使用 in place.
        val found = clubTab().findViewById<View>(R.id.search_recycler_view)
        tapOnceSettled { rowViews<View>(found, R.id.btn_tv).single() }
        waitFor { rows(found, R.id.btn_tv) == listOf("使用") }
        assertEquals(listOf("使用"), rows(found, R.id.btn_tv))

        // The second tab, touched, shows the user's own archives.
        tap(tabs.getTabAt(1)!!.view)
        assertEquals(1, archive.binding!!.viewPager.currentItem)
        fun myTab() = archive.supportFragmentManager.fragments.filterIsInstance<com.valvavia.sly.android.fragment.MyArchiveFragment>().first().requireView()
        waitFor { rows(myTab(), R.id.archive_info) == listOf("Lap two") }
        // Its 私密 tag reads on its chip; the row's more icon opens its menu, whose 移除 removes the archive.
        val tag = rowViews<TextView>(myTab(), R.id.myself_tv).single()
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(tag.currentTextColor, (tag.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor) >= 4.5)
        tapOnceSettled { rowViews<View>(myTab(), R.id.more_img).single() }
        tapText(archive, "移除")
        waitFor { sent("/japi/yoo/archive/delete").isNotEmpty() }
        assertTrue(fields(sent("/japi/yoo/archive/delete").single()).contains("archivedId=8"))

        // The title bar's explain icon opens 存档说明 with the server's text.
        tap(archive.findViewById(R.id.item_img))
        waitFor { archive.window.decorView.findViewById<TextView>(R.id.message_tv)?.isShown == true }
        assertEquals("Archives keep a club's game progress", archive.window.decorView.findViewById<TextView>(R.id.message_tv).text.toString())
    }

    @Test
    fun archiveSearchAfterTheSecondPageAsksForTheFirstPageOfMatches() {
        answer("/japi/yoo/archive/list" to """{"totalRows":2,"rows":[{"id":5,"ownerId":9001,"gameId":11,"gameName":"Tide Runner","status":0}]}""")
        val host = host()
        SocietyMainActivity.start(host, "S100")
        val home = opened(host, SocietyMainActivity::class.java)
        tap(home.binding!!.societyArchive)
        val archive = opened(home, ClubArchiveActivity::class.java)
        val club = archive.supportFragmentManager.fragments.filterIsInstance<ClubArchiveFragment>().first().requireView()
        // One of two rows came, so the list loads its second page.
        waitFor { rows(club, R.id.game_name).size == 2 && quiet() }
        val search = club.findViewById<EditText>(R.id.et_search)
        tap(search)
        search.setText("Tide")
        waitFor { sent("/japi/yoo/archive/list").any { fields(it).contains("searchKey=Tide") } }
        assertTrue(Regex("(^|&)page=1(&|$)").containsMatchIn(fields(sent("/japi/yoo/archive/list").last())))
    }
}
