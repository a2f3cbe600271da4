package com.valvavia.sly.android.activity.room

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SwitchCompat
import app.http.callback.ApiRequests
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.HttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Voice-room jobs, each screen started the way the app starts it, with the backend stand-in
 * answering from seeds/rooms.json.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(instrumentedPackages = ["com.valvavia.sly.android.sdk.view"]) // the rooms' video player
class RoomJobsTest : SeededJobsTest("rooms") {

    /** Each test is a new install (the preference store outlives a test in this JVM), signed in. */
    @Before
    fun setUp() {
        SharedPreferenceUtil.spUtil.clear()
        SharedPreferenceUtil.setToken("tok-rooms")
    }

    @After
    fun logOut() {
        NIMClient.getService(AuthService::class.java).logout()
        // A room joined from the rooms screen leaves the flag that its return consumes; the next test's screen starts afresh.
        com.blankj.utilcode.util.CacheMemoryStaticUtils.remove("room_frament_open_room")
    }

    /** Ranks: the room's charm rank opens the rank popup, whose rank link opens the rank list; its first tab asks for the played ranking of the day and lists its users; its rules control opens 直播榜单规则. */
    @Test
    fun rankListShowsTheRankedUsers() {
        val room = enter("""{"uid":30}""")
        tap(room.findViewById(R.id.ll_charm_rank))
        tap(popupView(room, R.id.tv_award_rule)!!)
        val ranks = opened(room, RoomRankListActivity::class.java)

        val played = { ranks.supportFragmentManager.fragments.filterIsInstance<com.valvavia.sly.android.fragment.room.RoomLiveRankFragment>().first() }
        waitFor { played().childFragmentManager.fragments.isNotEmpty() }
        val day = played().childFragmentManager.fragments.single().requireView()
        waitFor { allRows(day, com.synenix.cloudgame.R.id.tv_user_name).size == 2 }
        assertEquals(listOf("Star Fox", "Moon Cat"), allRows(day, com.synenix.cloudgame.R.id.tv_user_name))
        assertEquals(listOf("1", "2"), allRows(day, R.id.tv_ranking))
        val asked = sent("/japi/social/game/room/rank/list").map { it.body }
        assertTrue(asked.toString(), asked.any { it.contains("type=0") && it.contains("subType=0") })

        tap(played().requireView().findViewById(R.id.iv_rank_rule))
        val rules = opened(ranks, com.valvavia.sly.android.activity.CommonActivity::class.java)
        assertTrue("直播榜单规则" in allTexts(rules.window.decorView))
    }

    /** Room lists: the home's relay section lists its rooms (a row's tap enters its room) and its "查看全部" turns the main screen to the rooms screen: the recommended rooms, a game tag's rooms, and the newest headline, which opens the headline centre. */
    @Test
    fun homeRelaySectionOpensTheRoomsScreen() {
        answer("/japi/yoo/flag/defaults/set" to """[{"name": "Racers", "sectionKey": "sec-racer", "hasRoom": true}, {"name": "Open", "hasRoom": true}]""",
            "/japi/yoo/v2/room/relay/list" to """{"totalRows": 1, "rows": [{"ddRid": "R-103", "userId": 23, "roomName": "Open Lobby", "gameName": "Cloud Racer"}]}""")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        waitFor { "Relay Hall" in allRows(main.window.decorView, R.id.item_room_name) }
        assertTrue("Relay Hall" in allRows(main.window.decorView, R.id.item_room_name))
        tap(rowViews<TextView>(main.window.decorView, R.id.item_room_name).first { it.text == "Relay Hall" }.parent as View) // a relay row enters its room
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertTrue(sent("/japi/yoo/v2/room/loginRelayRoom").single().query!!.contains("ddRid=R-102"))
        assertEquals(RoomDetailActivityV2::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        tap(main.findViewById(R.id.relay_tv))
        controller.newIntent(shadowOf(main).nextStartedActivity)
        val rooms = main.supportFragmentManager.fragments.filterIsInstance<com.valvavia.sly.android.fragment.RoomFragment>().single().requireView()
        waitFor { "Night Owls" in allRows(rooms, R.id.item_room_name) }
        assertEquals(listOf("Night Owls"), allRows(rooms, R.id.item_room_name))
        assertTrue(sent("/japi/yoo/v2/room/recommend/details").single().query!!.contains("R-100"))

        val tags = main.findViewById<ViewGroup>(R.id.room_tags)
        tap((0 until tags.childCount).map { tags.getChildAt(it) as TextView }.first { it.text == "Racers" })
        settle()
        waitFor { "Pit Stop" in allRows(rooms, R.id.item_room_name) }
        assertTrue(sent("/japi/yoo/v2/room/top/list").single().query!!.contains("sec-racer"))
        assertEquals(listOf("Pit Stop"), allRows(rooms, R.id.item_room_name))

        val headline = main.findViewById<TextView>(R.id.room_headline)
        waitFor { headline.text.isNotEmpty() }
        assertEquals("Red Kite 送给 Blue Fin", headline.text.toString())
        tap(headline)
        val centre = opened(main, com.valvavia.sly.android.activity.HeadLineCenterActivity::class.java)
        waitFor { allRows(centre.window.decorView, R.id.tv_name).isNotEmpty() }
        assertEquals(listOf("Red Kite"), allRows(centre.window.decorView, R.id.tv_name))

        tap((0 until tags.childCount).map { tags.getChildAt(it) as TextView }.first { it.text == "Open" }) // no section: the relay list
        settle()
        waitFor { "Open Lobby" in allRows(rooms, R.id.item_room_name) }
        assertEquals(listOf("Open Lobby"), allRows(rooms, R.id.item_room_name))
    }

    /** More rooms: 热门's section 查看更多 opens its rooms a page at a time; a failed next page closes the footer, and the next pull up asks that page again and shows it. */
    @Test
    fun moreRoomsPageAsksAFailedPageAgain() {
        fun rows(vararg ids: Int) = ids.joinToString(",", "[", "]") { """{"ddRid": "R-$it", "userId": $it, "roomName": "Room $it", "gameName": "Cloud Racer"}""" }
        answer("/japi/yoo/v2/room/top" to """[{"name": "Hot Rooms", "sectionKey": "sec-hot", "list": ${rows(300)}}]""",
            "/japi/yoo/v2/room/section/list" to """{"totalRows": 25, "rows": ${rows(400, 401)}}""")
        val host = host()
        MainActivity.start(host, selectTab = true, bundle = android.os.Bundle().apply { putInt("id", R.id.iv_selected_game) })
        val main = opened(host, MainActivity::class.java)
        val tags = main.findViewById<ViewGroup>(R.id.room_tags)
        waitFor { tags.childCount > 0 }
        tap((0 until tags.childCount).map { tags.getChildAt(it) as TextView }.first { it.text == "热门" })
        waitFor { rowViews<View>(main.window.decorView, R.id.item_more).isNotEmpty() }
        tapOnceSettled { rowViews<View>(main.window.decorView, R.id.item_more).single() }
        val more = opened(main, com.valvavia.sly.android.activity.OweRecommendRoomActivity::class.java)
        waitFor { allRows(more.window.decorView, R.id.item_room_name).size == 2 }
        assertTrue(sent("/japi/yoo/v2/room/section/list").single().query!!.contains("sectionKey=sec-hot"))

        answerWhole("/japi/yoo/v2/room/section/list" to """{"errcode": 5003, "errmsg": "busy", "data": null}""")
        val refresh = more.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh_layout)
        swipeUp(refresh)
        waitFor { sent("/japi/yoo/v2/room/section/list").isNotEmpty() && quiet() }
        settle()
        assertTrue(sent("/japi/yoo/v2/room/section/list").single().query!!.contains("page=2"))
        assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, refresh.state)

        answer("/japi/yoo/v2/room/section/list" to """{"totalRows": 25, "rows": ${rows(402)}}""")
        swipeUp(refresh)
        waitFor { "Room 402" in allRows(more.window.decorView, R.id.item_room_name) }
        assertTrue(sent("/japi/yoo/v2/room/section/list").single().query!!.contains("page=2"))
        assertEquals(listOf("Room 400", "Room 401", "Room 402"), allRows(more.window.decorView, R.id.item_room_name))
    }

    /** Live-end statistics, opened from a play record by its room serial: the server's counts show. */
    @Test
    fun liveEndShowsTheRoomStatistics() {
        val host = host()
        RoomLiveEndActivity.startWithRoomSerial(host, "RS-77")
        val end = opened(host, RoomLiveEndActivity::class.java)

        waitFor { allRows(end.window.decorView, R.id.tv_item_count).isNotEmpty() }
        assertTrue(sent("/japi/yoo/v2/room/live/detail").single().query!!.contains("roomSerial=RS-77"))
        assertEquals(listOf("42", "5", "3", "9", "4", "120"), allRows(end.window.decorView, R.id.tv_item_count))
        assertEquals("共收到 7 个礼物", end.findViewById<TextView>(R.id.tv_gift_count).text.toString())
    }

    /** A PK room's live end: its pages under the tabs 对战统计 and 礼物统计; touching 礼物统计 shows the gifts received. */
    @Test
    fun pkLiveEndShowsTheGiftsUnderTheirTab() {
        answer("/japi/yoo/v2/room/live/detail" to """{"roomSerial":"RS-78","type":1,"giftNum":3,"giftLogList":[{"userId":9,"nickname":"Vega Holt","giftNum":3}]}""")
        val host = host()
        RoomLiveEndActivity.startWithRoomSerial(host, "RS-78")
        val end = opened(host, RoomLiveEndActivity::class.java)
        val tabs = end.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        waitFor { tabs.tabCount == 2 }
        assertEquals(listOf("对战统计", "礼物统计"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.content).text.toString() })
        tap(tabs.getTabAt(1)!!.view)
        // The gift page's row, slid into the screen.
        val shown = { rowViews<TextView>(end.window.decorView, R.id.item_nick_tv).any { it.text.toString() == "Vega Holt" && IntArray(2).also(it::getLocationInWindow)[0] in 0 until 720 } }
        waitFor(shown)
        assertTrue(shown())
    }

    /** Create a room: the server's name and first game show; the third game picked, starting asks the start tip for it and starts it. */
    @Test
    fun createRoomShowsTheParamsAndStartsTheChosenGame() {
        val host = host()
        CreateRoomActivityV2.launch(host)
        val create = opened(host, CreateRoomActivityV2::class.java)

        waitFor { create.findViewById<TextView>(R.id.tv_choose_name).text.isNotEmpty() }
        assertEquals("Relay Night", create.findViewById<TextView>(R.id.et_room_name).text.toString())
        assertEquals("Cloud Racer", create.findViewById<TextView>(R.id.tv_choose_name).text.toString())
        assertTrue(sent("/japi/yoo/v2/room/params").single().query!!.contains("roomType=2"))

        val games = create.findViewById<RecyclerView>(R.id.recycler_view)
        games.scrollToPosition(2)
        rowViews<View>(create.window.decorView, R.id.item_img)
        tapOnceSettled { games.findViewHolderForAdapterPosition(2)!!.itemView }
        assertEquals("Star Dock", create.findViewById<TextView>(R.id.tv_choose_name).text.toString())
        tap(create.findViewById(R.id.start_relay))
        waitFor { sent("/japi/yoo/game/start").isNotEmpty() }
        assertTrue(sent("/japi/yoo/game/startTip").single().query!!.contains("gameId=303"))
        val start = sent("/japi/yoo/game/start").single().toString()
        assertTrue(start, start.contains("gameId=303") && start.contains("roomName=Relay"))
    }

    /** Create a room with the name cleared: the user is asked for a name and no game is started. */
    @Test
    fun createRoomWithoutANameAsksForOne() {
        val host = host()
        CreateRoomActivityV2.launch(host)
        val create = opened(host, CreateRoomActivityV2::class.java)
        waitFor { create.findViewById<TextView>(R.id.tv_choose_name).text.isNotEmpty() }

        create.findViewById<TextView>(R.id.et_room_name).text = ""
        tap(create.findViewById(R.id.start_relay))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("请输入房间名称！", toast())
        assertTrue(sent("/japi/yoo/game/startTip").isEmpty())
    }

    /** The text of the latest toast, plain or in its own view. */
    private fun toast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
        ?: (org.robolectric.shadows.ShadowToast.getLatestToast()?.view as? ViewGroup)?.let { allTexts(it) }?.joinToString()

    private fun allTexts(v: View): List<String> =
        if (v is TextView) listOf(v.text.toString()) else if (v is ViewGroup) (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) } else emptyList()

    /**
     * Enter a room: the room asks its info and its seats by the room id; the six seats show who sits where, each at its
     * own place: a free seat's tap takes it (上麦, action 1), a locked one's only says so, the owner's seat opens the
     * owner's card.
     */
    @Test
    fun enteringARoomShowsItsSeats() {
        val room = enter("""{"uid":30}""")
        assertTrue(sent("/japi/yoo/v2/room/info").single().query!!.contains("sessionId=R-100"))
        assertTrue(sent("/japi/yoo/v2/room/list").any { it.query!!.contains("chatRoomId=R-100") })
        val names = listOf(R.id.tv_name_p0, R.id.tv_name_p1, R.id.tv_name_p2, R.id.tv_name_p3, R.id.tv_name_p4, R.id.tv_name_p5)
        assertEquals(listOf("Host Amy", "1号位", "Guest Bo", "Mic Eve", "4号位", "5号位"), names.map { room.findViewById<TextView>(it).text.toString() })

        tap(room.findViewById(R.id.ci_head_p1))
        tap(room.findViewById(R.id.ci_head_p4))
        waitFor { sent("/japi/yoo/v2/room/operate").size == 2 }
        assertEquals(listOf("1", "4"), sent("/japi/yoo/v2/room/operate").map { r -> assertTrue(r.query!!.contains("arg2=1")); r.query!!.substringAfter("position=").substringBefore("&") })
        tap(room.findViewById(R.id.ci_head_p5))
        assertEquals("当前位子已被锁定", toast())
        tap(room.findViewById(R.id.ci_head_p0))
        waitFor { sent("/japi/yoo/v2/room/avatar/info").isNotEmpty() }
        assertTrue(sent("/japi/yoo/v2/room/avatar/info").single().query!!.contains("userId=21"))
    }

    /** Room chat: a room joined from the rooms screen logs in to the IM with its room login and enters its chat room; a text typed in its chat input shows in the chat list. */
    @Test
    fun sentChatTextShowsInTheRoomChatList() {
        val room = enter("""{"uid":30,"display_name":"Me Mo"}""")
        assertTrue(sent("/japi/yoo/v2/room/loginRelayRoom").single().query!!.contains("ddRid=R-100"))

        tap(room.findViewById(R.id.input_tv_h))
        (popupView(room, R.id.input_message_et) as TextView).text = "hello room"
        tap(popupView(room, R.id.send_message_tv)!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("hello room"), allRows(room.window.decorView, com.synenix.cloudgame.R.id.tv_message))
    }

    /** Gifts: the room's gift button opens the gift popup with the room's gifts and its seats side by side; one sent to seat 3 is sent for its user. */
    @Test
    fun giftPopupListsTheGiftsAndSendsOneToASeat() {
        val room = enter("""{"uid":30,"balance":"100"}""")

        tap(room.findViewById(R.id.gift_img))
        val popup = { listOfNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView, room.window.decorView).first { it.findViewById<View>(R.id.send_tv) != null } }
        val gifts = { room.supportFragmentManager.fragments.firstOrNull()?.view?.let { allRows(it, R.id.item_name) } ?: emptyList() }
        waitFor { "Rose" in gifts() }
        assertTrue(gifts().toString(), "Rose" in gifts())

        // The names, white as the first commit colours them, read on the panel's dark background.
        val name = rowViews<TextView>(room.supportFragmentManager.fragments.first().requireView(), R.id.item_name).first { it.text == "Rose" }
        assertEquals(android.graphics.Color.WHITE, name.currentTextColor)
        assertTrue("a dark panel", panelLuminance(name) < 0.2)
        // The first gift's picture shows: the loaded image in its picture's image layer, inside the window.
        val picture = { rowViews<ViewGroup>(room.supportFragmentManager.fragments.first().requireView(), R.id.item_img).first().getChildAt(0) as? android.widget.ImageView }
        waitFor { picture()?.drawable is android.graphics.drawable.BitmapDrawable }
        assertTrue(picture()!!.let { it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) })

        val seats = { popup().findViewById<RecyclerView>(R.id.mike_recycler_view) }
        tapOnceSettled { rowViews<TextView>(seats(), R.id.item_tv).first { it.text == "3麦" }.parent as View }
        // The count beside 赠送: a list of counts above it; the picked one shows there and goes out with the gift.
        tap(popup().findViewById(R.id.select_gift_num))
        tapOnceSettled { rowViews<TextView>(room.window.decorView, R.id.tv_text).first { it.text == "10" }.parent as View }
        assertEquals("10", popup().findViewById<TextView>(R.id.gift_num_tv).text.toString())
        val asked = sent("/japi/yoo/section/goods").size
        tap(popup().findViewById(R.id.send_tv))
        waitFor { sent("/japi/yoo/gift/send").isNotEmpty() }
        val give = sent("/japi/yoo/gift/send").single().toString()
        assertTrue(give, give.contains("code=G-ROSE") && give.contains("toUserId=25") && give.contains("num=10"))
        // The sent gift is told and the room's gifts load again.
        waitFor { "Rose赠送成功" in toasts() && sent("/japi/yoo/section/goods").size > asked }
        assertTrue(sent("/japi/yoo/section/goods").size > asked)
    }

    /**
     * Gifts: a backpack card goes to the picked seat as a card give; a 密友 gift opens the invite step, whose 确定 asks for
     * a relation (请选择亲密关系类型) and then sends the chosen one.
     */
    @Test
    fun giftPanelGivesACardAndInvitesWithACloseFriendGift() {
        answer("/japi/yoo/backpack" to """{"data":[{"id":71,"goods_title":"Speed card","remain_give_times":2,"goods_type":1}]}""",
            "/japi/yoo/section/goods?key=friendship_gift_goods" to """{"goods":[{"code":"G-PAL","title":"Pal","face_value":5}]}""",
            "/japi/yoo/card/give" to "{}", "/japi/yoo/gift/give" to "{}")
        val room = enter("""{"uid":30,"balance":"100"}""")
        tap(room.findViewById(R.id.gift_img))
        tapOnceSettled { rowViews<TextView>(popupView(room, R.id.mike_recycler_view)!!, R.id.item_tv).first { it.text == "3麦" }.parent as View }
        for ((tab, gift) in listOf("背包" to "Speed card", "密友" to "Pal")) {
            val tabs = popupView(room, com.synenix.cloudgame.R.id.tab_layout) as com.google.android.material.tabs.TabLayout
            tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.customView?.findViewById<TextView>(R.id.content)?.text == tab }.view)
            val page = { room.supportFragmentManager.fragments.first { it.arguments?.getString("tab_key") == tab }.requireView() }
            waitFor { gift in allRows(page(), R.id.item_name) }
            tapOnceSettled { rowViews<TextView>(page(), R.id.item_name).first { it.text == gift }.parent as View }
            tapOnceSettled { popupView(room, R.id.send_tv)!! }
        }
        waitFor { sent("/japi/yoo/card/give").isNotEmpty() }
        val card = sent("/japi/yoo/card/give").single().body
        assertTrue(card, "code=71" in card.split("&") && "id=25" in card.split("&"))
        assertTrue(sent("/japi/yoo/gift/send").isEmpty())

        assertTrue((popupView(room, com.synenix.cloudgame.R.id.message_tv) as TextView).text.contains("Mic Eve"))
        tapOnceSettled { popupView(room, R.id.ok_tv)!!.also { assertEquals("确定", (it as TextView).text.toString()) } }
        assertEquals("请选择亲密关系类型", toast())
        tapOnceSettled { popupView(room, R.id.item_01)!! }
        tapOnceSettled { popupView(room, R.id.ok_tv)!! }
        waitFor { sent("/japi/yoo/gift/give").isNotEmpty() }
        val invite = sent("/japi/yoo/gift/give").single().body.split("&")
        assertTrue(invite.toString(), invite.containsAll(listOf("code=G-PAL", "toUserId=25", "relationType=0")))
    }

    /** Gifts: the gift panel's 充值 links open the room pay page of their balance, 爱游币 room_gift_coin and 油豆 room_gift_yoodo. */
    @Test
    fun giftPanelRechargeLinksOpenTheRoomPayPages() {
        val room = enter("""{"uid":30,"balance":"100"}""")
        tap(room.findViewById(R.id.gift_img))
        for ((link, key) in listOf(R.id.ayb_recharge_ll to "room_gift_coin", R.id.yd_recharge_ll to "room_gift_yoodo")) {
            tapOnceSettled { popupView(room, link)!! }
            val page = shadowOf(room).nextStartedActivity
            assertEquals(com.valvavia.sly.android.activity.WebViewActivity::class.java.name, page?.component?.className)
            assertTrue(page.getStringExtra("url")!!.endsWith("/roomPay?key=$key"))
        }
    }

    /** Cards: a tap on the avatar of a guest's card (Guest Bo, seat 2) opens that user's person page. */
    @Test
    fun cardAvatarOpensTheUsersPersonPage() {
        val room = enter("""{"uid":30}""")
        tap(room.findViewById(R.id.ci_head_p2))
        val card = { popupView(room, com.synenix.cloudgame.R.id.room_avatar_chat)?.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v is com.valvavia.sly.android.dialog.room.RoomAvatarInfoPopup } } }
        waitFor { card()?.isShown == true }
        tapOnceSettled { card()!!.findViewById(com.synenix.cloudgame.R.id.avatar) }
        val page = shadowOf(room).nextStartedActivity
        assertEquals(com.valvavia.sly.android.activity.PersonMainActivity::class.java.name, page?.component?.className)
        assertEquals("22", page.getStringExtra(com.valvavia.sly.android.activity.PersonMainActivity.EXTRA_USER_ID))
    }

    /**
     * Fan team: a guest's chat input -> the room's nameplate -> 加入粉丝团 opens the owner's fan team page; its 赠送礼物 opens
     * the gift panel, and 更多 -> 退出粉丝团 -> 立即退出, answered success, closes the page.
     */
    @Test
    fun fanTeamJoinPageOpensTheGiftPanelAndClosesOnExit() {
        answer("/japi/yoo/fan/team/cards" to """{"fansCards": {"totalRows": 1, "rows": [{"ownerId": 21, "fansCard": "Owl", "isFans": 0, "isCurrentRoom": 1}]}}""",
            "/japi/yoo/fan/team/info" to """{"fansCard": "Owl", "desc": "Owl fans", "fansCnt": 12, "ranking": 2, "diffValue": 30}""",
            "/japi/yoo/time/defaults/set" to """{"relayRemind": 0}""", "/japi/yoo/fan/team/exit" to "{}")
        val room = enter("""{"uid":30}""")
        openFanTeamJoinPage(room)
        val page = { popupView(room, R.id.fan_nick_name) as? TextView }
        waitFor { page()?.text?.toString() == "Owl fans" }

        tapOnceSettled { popupView(room, R.id.iv_fan_team_up)!! }
        waitFor { popupView(room, R.id.send_tv)?.isShown == true }
        listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP).forEach { room.window.decorView.dispatchKeyEvent(android.view.KeyEvent(it, android.view.KeyEvent.KEYCODE_BACK)) }
        settle() // back closes the gift panel over the page

        tapOnceSettled { popupView(room, R.id.iv_fan_team_more)!! }
        val exit = { rowViews<TextView>(room.window.decorView, R.id.tv_text).firstOrNull { it.text == "退出粉丝团" } }
        waitFor { exit() != null }
        tapOnceSettled { exit()!!.parent as View }
        tapOnceSettled { popupView(room, com.synenix.cloudgame.R.id.btn_ok)!!.also { assertEquals("立即退出", (it as TextView).text.toString()) } }
        waitFor { sent("/japi/yoo/fan/team/exit").isNotEmpty() && quiet() }
        settle()
        assertTrue("the page closed", page() == null)
    }

    /** Fan team join page -> 粉丝成员: a touch on a member's row asks for that member's user card. */
    @Test
    fun fanTeamMemberRowOpensTheMembersCard() {
        answer("/japi/yoo/fan/team/cards" to """{"fansCards": {"totalRows": 1, "rows": [{"ownerId": 21, "fansCard": "Owl", "isFans": 0, "isCurrentRoom": 1}]}}""",
            "/japi/yoo/fan/team/info" to """{"fansCard": "Owl", "desc": "Owl fans", "fansCnt": 1}""",
            "/japi/yoo/fan/team/member" to """{"data": [{"userProfile": {"id": 77, "displayName": "Mo Lark"}, "level": 1, "value": 5}]}""")
        val room = enter("""{"uid":30}""")
        openFanTeamJoinPage(room)
        val tabs = { popupView(room, R.id.fan_tab_layout) as? com.google.android.material.tabs.TabLayout }
        waitFor { tabs()?.tabCount == 2 }
        tapOnceSettled { tabs()!!.getTabAt(1)!!.view }
        val row = { rowViews<TextView>(room.window.decorView, com.synenix.cloudgame.R.id.tv_user_name).firstOrNull { it.text == "Mo Lark" && it.isShown } }
        waitFor { row() != null }
        tapOnceSettled { row()!! }
        waitFor { sent("/japi/yoo/v2/room/avatar/info").isNotEmpty() }
        assertTrue(sent("/japi/yoo/v2/room/avatar/info").single().query!!.contains("userId=77"))
    }

    /** PK rooms: the list of battles under way shows both sides' players, by their profiles. */
    @Test
    fun pkListShowsTheBattlesWithTheirPlayers() {
        val host = host()
        RoomPKListActivity.start(host)
        val pk = opened(host, RoomPKListActivity::class.java)

        waitFor { allRows(pk.window.decorView, R.id.tv_red_name) == listOf("Red Kite") }
        assertTrue(sent("/japi/yoo/rb/list").first().query!!.contains("status=2"))
        assertEquals(backend.requests().map { it.path }.toString(), listOf("Red Kite"), allRows(pk.window.decorView, R.id.tv_red_name))
        assertEquals(listOf("Blue Fin"), allRows(pk.window.decorView, R.id.tv_blue_name))
    }

    /** Special-effect settings: the switch shows the server's value, and a tap sends the new one. */
    @Test
    fun specialEffectSettingShowsAndSavesTheSwitch() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoomSpecialEffectSettingActivity.start(host)
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(RoomSpecialEffectSettingActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(RoomSpecialEffectSettingActivity::class.java, intent).setup().get()

        val switch = screen.findViewById<SwitchCompat>(R.id.switch_special_effect)
        waitFor { switch.isChecked }
        assertTrue("the stored blockBanner=1 checks the switch", switch.isChecked)

        switch.isPressed = true
        tap(switch)
        switch.isPressed = false
        waitFor { backend.requests().any { it.path == "/japi/yoo/push/switch/update" } }
        val sent = backend.requests().first { it.path == "/japi/yoo/push/switch/update" }
        assertTrue(sent.toString(), sent.body.contains("blockBanner") && sent.body.contains("arg3=0"))
        // Its bar shows the title; the back arrow beside it leaves the screen.
        val title = ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, "特效设置", View.FIND_VIEWS_WITH_TEXT) }.single()
        assertTrue(title.isShown && title.width > 0)
        tap((title.parent as ViewGroup).getChildAt(0))
        assertTrue(screen.isFinishing)
    }

    /** Special effect in the room: the "more" menu's 特效 shows its row on its own card; a touch turns the stored blockBanner=1 off, sends it and repaints the row. */
    @Test
    fun specialEffectRowTogglesTheBanners() {
        // The main screen's IM log-in (nim/auth) loads a new install's push settings: the stored blockBanner=1.
        answer("/japi/yoo/nim/auth" to """{"accid":"30","token":"im-30"}""")
        val room = enter("""{"uid":30}""")
        tapMoreMenu(room, "特效")
        waitFor { popupView(room, R.id.ll_block_banner)?.isShown == true }
        val row = popupView(room, R.id.ll_block_banner)!!
        val desc = row.findViewById<TextView>(R.id.tv_desc)
        assertEquals("特效", desc.text.toString())
        assertTrue((row.parent as View).background != null && row.height >= 48 * room.resources.displayMetrics.density)
        assertEquals(room.getColor(R.color.white), desc.currentTextColor)
        tap(row)
        waitFor { sent("/japi/yoo/push/switch/update").isNotEmpty() }
        val body = sent("/japi/yoo/push/switch/update").single().body
        assertTrue(body, body.contains("arg2=blockBanner") && body.contains("arg3=0"))
        assertEquals("repainted unchecked", room.getColor(R.color.white_60), desc.currentTextColor)
    }

    /**
     * Enters room R-100 as [user] as the app does: its row on the rooms screen joins it, and the room opens with the
     * join's login (IM log-in, chat-room entry). Once its seats show, the room's guide, shown over it on a first
     * entry, is tapped through to its end as a user closes it.
     */
    private fun enter(user: String): RoomDetailActivityV2 {
        SharedPreferenceUtil.setUser(user)
        val room = roomFromTheRoomsTab("Night Owls", RoomDetailActivityV2::class.java)
        waitFor { room.findViewById<TextView>(R.id.tv_name_p0).text.isNotEmpty() && room.gameRoomBean != null }
        settle()
        repeat(4) { popupView(room, R.id.guide_room_container)?.takeIf { it.isShown }?.let { tap(it) } }
        assertTrue("the guide is closed", popupView(room, R.id.guide_room_container)?.isShown != true)
        return room
    }

    /** The view of the room-list page [tab] (排麦, 房管, 禁言 ...) of the open room list popup. */
    private fun listPage(room: RoomDetailActivityV2, tab: String): View? = room.supportFragmentManager.fragments
        .filterIsInstance<com.valvavia.sly.android.fragment.room.RoomListFragment>().firstOrNull { it.arguments?.getString("key") == tab }?.view

    /** Mike queue: the user-queue button lists the queue; "立即排麦" applies for the free seat. */
    @Test
    fun userQueueListsTheQueueAndAppliesForAFreeSeat() {
        val room = enter("""{"uid":30}""")
        // The first commit hides the queue button from a guest once the room's managers answer (onBundleRestored:
        // checkCardListReady() and isMikeMode() both false), closing the list; no other control opens a guest's 排麦 list.
        waitFor { quiet() }
        room.findViewById<View>(R.id.btn_user_queue).performClick()
        val names = { listPage(room, "排麦")?.let { allRows(it, com.synenix.cloudgame.R.id.tv_user_name) } }
        waitFor { names() == listOf("Queue Cy") }
        assertEquals(listOf("Queue Cy"), names())

        val apply = listPage(room, "排麦")!!.findViewById<TextView>(R.id.btn_request_mike_queue)
        assertEquals("立即排麦", apply.text.toString())
        tap(apply)
        waitFor { sent("/japi/yoo/quantity/defaults/apply").isNotEmpty() }
        val body = sent("/japi/yoo/quantity/defaults/apply").single().body
        assertTrue(body, body.contains("sessionId=R-100") && body.contains("arg3=1"))
    }

    /** The owner's user-queue list, page [tab]: it lists just [name], whose row's [button] is tapped (after [beforeTap]). */
    private fun tapOwnerListRow(room: RoomDetailActivityV2, tab: String, name: String, button: Int, beforeTap: () -> Unit = {}) {
        openOwnerList(room, tab)
        val names = { listPage(room, tab)?.let { allRows(it, com.synenix.cloudgame.R.id.tv_user_name) } }
        waitFor { names() == listOf(name) }
        assertEquals(listOf(name), names())
        val row = rowViews<View>(listPage(room, tab)!!, com.synenix.cloudgame.R.id.tv_user_name).first()
        assertTrue("the list popup's content shows", row.isShown && generateSequence(row) { it.parent as? View }.all { it.alpha == 1f })
        assertTrue("the name reads on its panel", Math.abs(androidx.core.graphics.ColorUtils.calculateLuminance((row as TextView).currentTextColor) - panelLuminance(row)) > 0.5)
        beforeTap()
        tapOnceSettled { rowViews<View>(listPage(room, tab)!!, button).first() }
    }

    /** The owner's user-queue list, its tab [tab] tapped (the pages lie side by side in a pager). */
    private fun openOwnerList(room: RoomDetailActivityV2, tab: String) {
        waitFor { quiet() }
        tap(room.findViewById(R.id.btn_user_queue))
        val tabs = { popupView(room, R.id.room_tab) as? com.google.android.material.tabs.TabLayout }
        val tabView = { tabs()?.let { t -> (0 until t.tabCount).map { t.getTabAt(it)!! }.firstOrNull { it.customView?.findViewById<TextView>(R.id.content)?.text == tab } }?.view }
        waitFor { tabView() != null }
        tapOnceSettled { tabView()!! }
    }

    /** Mike queue: the owner removes a queued user from the 排麦 page; the queue answered back lists the rest. */
    @Test
    fun ownerRemovesAQueuedUser() {
        val room = enter("""{"uid":21}""")
        // The server's queue once Queue Cy is removed: the pages reload it after the removal.
        tapOwnerListRow(room, "排麦", "Queue Cy", R.id.iv_remove) { answer("/japi/yoo/v2/room/queue/list" to "[]") }
        waitFor { allRows(listPage(room, "排麦")!!, com.synenix.cloudgame.R.id.tv_user_name).isEmpty() }
        assertTrue(allRows(listPage(room, "排麦")!!, com.synenix.cloudgame.R.id.tv_user_name).isEmpty())
        assertTrue(sent("/japi/yoo/v2/room/queue/user/operate").single().query!!.contains("userId=23"))
    }

    /** Managers: the owner's user-queue list has a managers page; removing one updates the room's managers and reloads the room by its serial. */
    @Test
    fun ownerRemovesARoomManager() {
        val room = enter("""{"uid":21}""")
        tapOwnerListRow(room, "房管", "Keeper Di", R.id.room_manager_remove)
        waitFor { sent("/japi/yoo/v2/room/by/serial").any { it.query!!.contains("roomSerial=RS-100") } && ok.HttpClient.okHttpClient.dispatcher.runningCallsCount() == 0 }
        settle()
        val body = sent("/japi/yoo/v2/room/managers/update").single().body
        assertTrue(body, body.contains("arg2=0") && body.contains("userId=24"))
        assertEquals("Owl Hall", room.gameRoomBean?.room?.roomName)
        assertEquals("the room reload answers the room, not a follow", "已移除", toast())
    }

    /** Mutes: the owner's user-queue list has a mutes page; lifting one sends the user's new state. */
    @Test
    fun ownerLiftsAMute() {
        tapOwnerListRow(enter("""{"uid":21}"""), "禁言", "Quiet Fay", R.id.room_mute_remove)
        waitFor { sent("/japi/yoo/v2/room/state/update").isNotEmpty() && "已解除禁言" in toasts() }
        val body = sent("/japi/yoo/v2/room/state/update").single().body
        assertTrue(body, body.contains("sessionId=R-100") && body.contains("userId=26") && body.contains("taskState=0"))
    }

    /**
     * Mutes: the operator of each muted user reads under its row. The first ten were muted by Op Ann, the next ten by
     * Op Ben; a finger drags the list to Op Ben's rows, holds while Op Ben is asked, and drags back to the top before
     * the answer is taken: the rows shown again keep Op Ann.
     */
    @Test
    fun muteRowsScrolledWhileAnOperatorIsAskedKeepTheirOwnOperator() {
        val rows = (1..20).joinToString(",") { """{"userId": ${100 + it}, "muteTime": "23:00", "operatorId": ${if (it <= 10) 901 else 902}, "userProfile": {"id": ${100 + it}, "displayName": "Quiet $it"}}""" }
        answer("/japi/yoo/v2/room/mute/list" to """{"totalRows": 20, "rows": [$rows]}""",
            "/api/v3/user/other/profiles?user_ids=901" to """[{"id": 901, "display_name": "Op Ann", "avatar": ""}]""",
            "/api/v3/user/other/profiles?user_ids=902" to """[{"id": 902, "display_name": "Op Ben", "avatar": ""}]""")
        val room = enter("""{"uid":21}""")
        openOwnerList(room, "禁言")
        val names = { allRows(listPage(room, "禁言")!!, com.synenix.cloudgame.R.id.tv_user_name) }
        waitFor { "Quiet 1" in names() && quiet() }
        assertTrue("the first page shows Op Ann's rows only", "Quiet 11" !in names() && sent("/api/v3/user/other/profiles").none { it.query!!.contains("user_ids=902") })

        val list = generateSequence(rowViews<View>(listPage(room, "禁言")!!, com.synenix.cloudgame.R.id.tv_user_name).first()) { it.parent as? View }.first { it is RecyclerView }
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        val x = at[0] + list.width / 2f
        var y = at[1] + list.height - 10f
        val down = android.os.SystemClock.uptimeMillis()
        var time = down
        fun send(action: Int) = list.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(down, time, action, x, y, 0))
        fun move(dy: Float) { y += dy; time += 16; send(android.view.MotionEvent.ACTION_MOVE) }
        send(android.view.MotionEvent.ACTION_DOWN)
        var moves = 0
        while ("Quiet 14" !in names() && moves < 200) { move(-20f); moves++ }
        // The finger holds while Op Ben's rows ask for him, until his answers wait for the app.
        while (HttpClient.okHttpClient.dispatcher.let { it.runningCallsCount() + it.queuedCallsCount() } > 0) Thread.sleep(20)
        assertTrue(sent("/api/v3/user/other/profiles").any { it.query!!.contains("user_ids=902") })
        repeat(moves) { move(20f) }
        time += 500
        send(android.view.MotionEvent.ACTION_UP)
        waitFor { quiet() }

        val operators = rowViews<View>(listPage(room, "禁言")!!, com.synenix.cloudgame.R.id.tv_user_name).map { name ->
            (name as TextView).text.toString() to (name.parent as View).findViewById<TextView>(R.id.room_mute_operator).text.toString() }
        assertTrue(operators.toString(), "Quiet 1" in operators.map { it.first })
        operators.forEach { (name, operator) ->
            assertEquals(name, if (name.removePrefix("Quiet ").toInt() <= 10) "操作人：Op Ann" else "操作人：Op Ben", operator)
        }
    }

    /** Control requests: a guest on the mike taps "我要一起玩" and asks the owner for control of the room's game. */
    @Test
    fun guestOnTheMikeRequestsControl() {
        val room = enter("""{"uid":22}""")
        assertEquals("我要一起玩", room.findViewById<TextView>(R.id.btn_request_control).text.toString())
        tap(room.findViewById(R.id.request_control))
        waitFor { sent("/japi/yoo/control/apply").isNotEmpty() }
        val body = sent("/japi/yoo/control/apply").single().body
        assertTrue(body, body.contains("arg1=RS-100") && body.contains("arg2=0"))
        assertTrue(sent("/japi/yoo/v2/room/up").isEmpty())
    }

    /** Mikes: a guest's tap on their own seat asks "您确定要下麦吗？", whose OK leaves the seat (action 3) and reloads the seats. */
    @Test
    fun guestLeavesTheMikeFromTheirOwnSeat() {
        val room = enter("""{"uid":22}""")
        tap(room.findViewById(R.id.ci_head_p2))
        assertEquals("您确定要下麦吗？", (popupView(room, com.synenix.cloudgame.R.id.message_tv) as TextView).text.toString())
        val seats = sent("/japi/yoo/v2/room/list").size
        tap(popupView(room, R.id.ok_tv)!!)
        waitFor { sent("/japi/yoo/v2/room/list").size > seats }
        assertTrue("the seats reload", sent("/japi/yoo/v2/room/list").size > seats)
        val leave = sent("/japi/yoo/v2/room/operate").single().query!!
        assertTrue(leave, leave.contains("arg2=3") && leave.contains("position=2"))
        assertTrue(sent("/japi/yoo/v2/room/up").isEmpty() && sent("/japi/yoo/v2/room/avatar/info").isEmpty())
    }

    /**
     * Seat locks: the owner's tap on a free seat offers "锁定" and "一键全锁", on a locked one "解锁" and "一键全开"; each
     * sends its value for its seat or for all seats, and the seats the server answers show the locks, with no chat row.
     */
    @Test
    fun ownerLocksThenOpensAllSeats() {
        val room = enter("""{"uid":21,"display_name":"Host Amy"}""")
        val rows = room.roomMsgAdapter.itemCount
        fun oper(seat: Int, all: Boolean, label: String, path: String, locked: List<Int>) {
            tap(room.findViewById(seat))
            tapOnceSettled { popupView(room, if (all) R.id.ll_oper2 else R.id.ll_oper1)!!.also { assertEquals(label, (popupView(room, if (all) R.id.tv_oper2 else R.id.tv_oper1) as TextView).text) } }
            waitFor { sent(path).isNotEmpty() && lockedSeats(room) == locked }
            assertEquals(label, locked, lockedSeats(room))
        }
        oper(R.id.ci_head_p1, false, "锁定", "/japi/yoo/seat/lock/set", listOf(1, 5))
        assertEquals(listOf("arg1=1", "id=2"), sent("/japi/yoo/seat/lock/set").single().body.split("&").filter { it.startsWith("arg1=") || it.startsWith("id=") }.sorted())
        answer("/japi/yoo/seat/lock/set" to seats(5))
        oper(R.id.ci_head_p1, false, "解锁", "/japi/yoo/seat/lock/set", listOf(5))
        assertTrue(sent("/japi/yoo/seat/lock/set").single().body.contains("arg1=2"))
        oper(R.id.ci_head_p1, true, "一键全锁", "/japi/yoo/all/seats/lock/set", listOf(1, 4, 5))
        assertTrue(sent("/japi/yoo/all/seats/lock/set").single().body.contains("arg1=1"))
        answer("/japi/yoo/all/seats/lock/set" to seats())
        oper(R.id.ci_head_p5, true, "一键全开", "/japi/yoo/all/seats/lock/set", listOf())
        assertEquals("no chat row", rows, room.roomMsgAdapter.itemCount)
        val body = sent("/japi/yoo/all/seats/lock/set").single().body
        assertTrue(body, body.contains("arg1=2") && body.contains("sessionId=R-100"))
    }

    /** The seats (0-5) drawn with the lock. */
    private fun lockedSeats(room: RoomDetailActivityV2) = listOf(R.id.ci_head_p0, R.id.ci_head_p1, R.id.ci_head_p2, R.id.ci_head_p3, R.id.ci_head_p4, R.id.ci_head_p5)
        .map { (room.findViewById<View>(it).findViewById<android.widget.ImageView>(256).drawable)?.let { d -> shadowOf(d).createdFromResId } }
        .withIndex().filter { it.value == R.mipmap.room_position_lock }.map { it.index }

    /** The room's seats as the server lists them: Host Amy, Guest Bo and Mic Eve on seats 0, 2 and 3; of the free seats, [locked] are locked. */
    private fun seats(vararg locked: Int) = listOf("21", null, "22", "25", null, null)
        .mapIndexed { i, u -> """{"id": ${i + 1}, "position": $i, """ + if (u != null) """"userId": $u}""" else """"status": ${if (i in locked) 1 else 0}}""" }
        .joinToString(", ", """{"isOpenMike": 1, "mikeList": [""", "]}")

    /** Mikes: the owner's card of a user chatting in the room offers 抱麦, which takes the user onto a seat; the room stays open and the seat shows the user. */
    @Test
    fun ownerPullsAChattingUserOntoASeat() {
        val room = enter("""{"uid":21}""")
        chatFromRedKite()
        waitFor { allRows(room.window.decorView, com.synenix.cloudgame.R.id.tv_user_name) == listOf("Red Kite") }
        tap(rowViews<View>(room.window.decorView, com.synenix.cloudgame.R.id.tv_user_name).single())
        waitFor { (popupView(room, com.synenix.cloudgame.R.id.tv_remove_mike) as? TextView)?.text == "抱麦" }
        tapOnceSettled { popupView(room, com.synenix.cloudgame.R.id.tv_remove_mike)!! }
        waitFor { sent("/japi/yoo/v2/room/action").isNotEmpty() && quiet() }
        assertTrue(sent("/japi/yoo/v2/room/action").single().query!!.split("&").containsAll(listOf("sessionId=R-100", "userId=41")))
        assertTrue("the room stays open", !room.isFinishing)
        assertEquals("Red Kite", room.findViewById<TextView>(R.id.tv_name_p1).text.toString())
    }

    /**
     * The owner's "more" menu: 分享 asks the user's club, then the room's share links, and the share board's 复制链接
     * copies the room's link; 黑名单 opens the black list from the room, which lists the blocked users.
     */
    @Test
    fun ownerMoreMenuSharesTheRoomAndOpensItsBlackList() {
        val room = enter("""{"uid":21}""")
        tapMoreMenu(room, "分享")
        waitFor { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        assertEquals(1, sent("/japi/yoo/v2/room/share/links").size)
        val board = (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView
        tapOnceSettled { (0 until board.childCount).map { board.getChildAt(it) }.first { (it as TextView).text == "复制链接" } }
        val clipboard = room.getSystemService(android.content.ClipboardManager::class.java)
        settle() // the list runs a row's click once its pressed state has shown
        assertEquals("https://share.example/r/100", clipboard.primaryClip!!.getItemAt(0).text.toString())

        tapMoreMenu(room, "黑名单")

        val intent: Intent = shadowOf(room).nextStartedActivity
        assertEquals(com.valvavia.sly.android.activity.BlackListActivity::class.java.name, intent.component?.className)
        assertTrue(intent.getBooleanExtra("isFromRoom", false))
        val list = Robolectric.buildActivity(com.valvavia.sly.android.activity.BlackListActivity::class.java, intent).setup().get()
        waitFor { allRows(list.window.decorView, com.synenix.cloudgame.R.id.tv_user_name).isNotEmpty() }
        assertEquals(listOf("Banned Ed"), allRows(list.window.decorView, com.synenix.cloudgame.R.id.tv_user_name))
    }

    /** The owner's "more" menu entry [label]: tapped once the menu shows. */
    private fun tapMoreMenu(room: RoomDetailActivityV2, label: String) {
        tap(room.findViewById(R.id.btn_more))
        val menu = listOfNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView, room.window.decorView)
            .mapNotNull { it.findViewById<RecyclerView>(R.id.popup_room_operations) }.first()
        allRows(menu, R.id.item_des)
        tapOnceSettled { (0 until menu.childCount).map { menu.getChildAt(it) }.first { it.findViewById<TextView>(R.id.item_des).text == label } }
    }

    /**
     * Room settings: the owner's "more" menu opens the room editor, a card of full-width fields; saving sends the edited name, notice and the public row's state.
     * The saved room comes back private: its settings reopened leave 设为公开 unticked, and a save keeps it private.
     */
    @Test
    fun ownerEditsTheRoomSettings() {
        val room = enter("""{"uid":21}""")
        tapMoreMenu(room, "房间设置")
        settle()
        listOf(R.id.et_room_name, R.id.et_room_notice, R.id.et_room_pw).forEach { id ->
            val field = popupView(room, id)!!
            assertTrue("field $id shown full width: ${field.width}", field.isShown && field.width > room.window.decorView.width / 2)
        }
        assertEquals("请输入4位房间密码", (popupView(room, R.id.et_room_pw) as TextView).hint.toString())
        (popupView(room, R.id.et_room_name) as TextView).text = "Quiet Hall"
        (popupView(room, R.id.et_room_notice) as TextView).text = "be kind"
        val public = popupView(room, R.id.room_public)!!
        assertTrue(public.isSelected)
        tap(public)
        assertTrue("the row's touch clears the public flag", !public.isSelected)
        tap(popupView(room, R.id.save_btn)!!)
        waitFor { sent("/japi/yoo/v2/room/create").isNotEmpty() }
        val body = sent("/japi/yoo/v2/room/create").single().toString()
        assertTrue(body, body.contains("roomName=Quiet") && body.contains("roomNotice=be") && body.contains("mode=2") && body.contains("isPrivate=true"))
        waitFor { room.gameRoomBean?.room?.roomName == "Quiet Hall" } // the saved room comes back as the room's info
        assertEquals("Quiet Hall", room.gameRoomBean!!.room!!.roomName)

        tapMoreMenu(room, "房间设置")
        settle()
        assertTrue("设为公开 unticked", !popupView(room, R.id.room_public)!!.isSelected)
        tap(popupView(room, R.id.save_btn)!!)
        waitFor { sent("/japi/yoo/v2/room/create").size == 2 }
        assertTrue(sent("/japi/yoo/v2/room/create")[1].toString().contains("isPrivate=true"))
    }

    /** Room settings with the name cleared: the editor asks for a name and nothing is sent. */
    @Test
    fun roomSettingsWithoutANameSendNothing() {
        val room = enter("""{"uid":21}""")
        tapMoreMenu(room, "房间设置")
        settle()
        (popupView(room, R.id.et_room_name) as TextView).text = ""
        tap(popupView(room, R.id.save_btn)!!)
        settle()
        assertEquals("房间名称不能为空", toast())
        assertTrue(sent("/japi/yoo/v2/room/create").isEmpty())
    }

    /** Leaving: the back key sends the room to the background, still open; its close asks first, and OK exits the room, whose answer opens the live-end statistics. */
    @Test
    fun closeLeavesTheRoomToItsLiveEndAndBackKeepsIt() {
        val room = enter("""{"uid":21}""")
        listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP).forEach { room.window.decorView.dispatchKeyEvent(android.view.KeyEvent(it, android.view.KeyEvent.KEYCODE_BACK)) }
        settle()
        assertTrue("back closed the room", !room.isFinishing && popupView(room, R.id.ok_tv)?.isShown != true)
        tap(room.findViewById(R.id.room_header_action))
        tap(popupView(room, R.id.ok_tv)!!)
        waitFor { shadowOf(room).peekNextStartedActivity() != null }
        assertEquals(1, sent("/japi/yoo/v2/room/exit").size)
        val end = opened(room, RoomLiveEndActivity::class.java)
        waitFor { allRows(end.window.decorView, R.id.tv_item_count).isNotEmpty() }
        assertEquals("8", allRows(end.window.decorView, R.id.tv_item_count).first())
        assertTrue(room.isFinishing)
    }

    /** Room chat: another user's text arriving in the entered chat room shows in the chat list under the sender's name. */
    @Test
    fun incomingRoomTextShowsInTheChatList() {
        val room = enter("""{"uid":30}""")
        chatFromRedKite()
        waitFor { allRows(room.window.decorView, com.synenix.cloudgame.R.id.tv_message).isNotEmpty() }

        assertEquals(listOf("gg all"), allRows(room.window.decorView, com.synenix.cloudgame.R.id.tv_message))
        assertEquals(listOf("Red Kite"), allRows(room.window.decorView, com.synenix.cloudgame.R.id.tv_user_name))
    }

    /** Control requests: the owner's request button lists the requests; agreeing answers the chosen one. */
    @Test
    fun ownerSeesAControlRequestAndAgrees() {
        val room = enter("""{"uid":21}""")
        tap(room.findViewById(R.id.request_control))
        val list = room.findViewById<RecyclerView>(R.id.recycler_request_list)
        waitFor { allRows(list, com.synenix.cloudgame.R.id.tv_user_name).isNotEmpty() }
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.ll_request_list).visibility)
        assertEquals(listOf("Guest Bo"), allRows(list, com.synenix.cloudgame.R.id.tv_user_name))

        tapOnceSettled { list.getChildAt(0).findViewById(R.id.btn_relay_agree) }
        waitFor { sent("/japi/yoo/control/apply").size == 2 }
        val answer = sent("/japi/yoo/control/apply").last().body
        assertTrue(answer, answer.contains("applyId=7") && answer.contains("controlType=1") && answer.contains("roomSerial=RS-100"))
    }

    /**
     * The room's player: the room-online answer's token and serial start its live video (rtmp) above the chat
     * list; the owner (identity 4) takes it to full screen with its own 全屏, where a listed request shows as the play-along
     * prompt "X 申请一起玩", whose 同意 answers that request; the back key then leaves full screen, the room open.
     */
    @Test
    fun ownersPlayerStartsFromTheOnlineAnswerAndAtFullScreenThePromptAgrees() {
        answer("/japi/yoo/v2/room/info" to """{"identity":4,"serial":"SN-100","token":"tk-100"}""")
        val room = enter("""{"uid":21}""")
        waitFor { sent("/sdk/view/url").isNotEmpty() && quiet() }
        val ask = sent("/sdk/view/url").last().query!!
        assertTrue(ask, ask.contains("serial=SN-100") && ask.contains("tk-100") && ask.contains("viewType=rtmp"))
        val player = room.findViewById<com.valvavia.sly.android.view.SlyVideoPlayer>(R.id.sly_video_player)
        settle()
        assertTrue("the player shows", player.isShown && player.height > 0)
        tap(player.findViewById(R.id.fullscreen_img))
        assertTrue("full screen", player.isFullScreen)

        tap(room.findViewById(R.id.request_control))
        val prompt = { popupView(room, R.id.nrc_text) as? TextView }
        waitFor { prompt()?.isShown == true }
        assertEquals("Guest Bo 申请一起玩", prompt()!!.text.toString())
        val asked = sent("/japi/yoo/control/apply").size
        tap(popupView(room, R.id.nrc_yes_z)!!)
        waitFor { sent("/japi/yoo/control/apply").size > asked }
        val answer = sent("/japi/yoo/control/apply").last().body
        assertTrue(answer, answer.contains("applyId=7") && answer.contains("controlType=1") && answer.contains("roomSerial=RS-100"))
        listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP).forEach { room.window.decorView.dispatchKeyEvent(android.view.KeyEvent(it, android.view.KeyEvent.KEYCODE_BACK)) }
        settle()
        assertTrue("the back key leaves full screen, the room open", !player.isFullScreen && !room.isFinishing)
    }

    /** The rooms' player started again with the same connection (a restart) asks for its view url with the same token as at first. */
    @Test
    fun playerStartedAgainWithItsConnectionSendsTheSameToken() {
        val player = com.valvavia.sly.android.sdk.view.VideoPlayViewNew(host())
        val connect = com.valvavia.sly.android.sdk.bean.ConnectInfo().also { it.token = "tk-100"; it.serial = "SN-100"; it.viewType = "rtmp" }
        player.startPlay(connect, null)
        waitFor { sent("/sdk/view/url").size == 1 && quiet() }
        player.startPlay(connect, null)
        waitFor { sent("/sdk/view/url").size == 2 && quiet() }
        val tokens = sent("/sdk/view/url").map { java.net.URLDecoder.decode(Regex("(?:^|&)token=([^&]*)").find(it.query!!)!!.groupValues[1], "UTF-8") }
        assertEquals(listOf("Bearer tk-100", "Bearer tk-100"), tokens)
        assertEquals("tk-100", connect.token)
        player.release()
    }

    /**
     * A guest watching (identity 2) the room's playing live video: leaving the mike (own seat, OK) asks the
     * room's info again, and the playing video is left alone (no second view-url ask); the player's 全屏 starts the
     * room's game (its start tip asked with the game id of the room's detail).
     */
    @Test
    fun watchersRefreshLeavesThePlayingVideoAndFullScreenStartsTheRoomsGame() {
        val detail = """{"room":{"userId":21,"roomSerial":"RS-100","mode":2,"gameId":501}}"""
        answer("/japi/yoo/v2/room/info" to """{"identity":2,"serial":"SN-100","token":"tk-100"}""",
            "/japi/yoo/v2/room/detail" to detail, "/japi/yoo/v2/room/by/serial" to detail)
        val room = enter("""{"uid":22}""")
        val player = room.findViewById<com.valvavia.sly.android.view.SlyVideoPlayer>(R.id.sly_video_player)
        waitFor { player.isVideoPlaying() && quiet() }
        val (infos, urls) = sent("/japi/yoo/v2/room/info").size to sent("/sdk/view/url").size
        tap(room.findViewById(R.id.ci_head_p2))
        tap(popupView(room, R.id.ok_tv)!!)
        waitFor { sent("/japi/yoo/v2/room/info").size > infos && quiet() }
        assertEquals("the playing video is not asked again", urls, sent("/sdk/view/url").size)

        tap(player.findViewById(R.id.fullscreen_img))
        waitFor { sent("/japi/yoo/game/startTip").isNotEmpty() }
        val start = sent("/japi/yoo/game/startTip").single().query!!
        assertTrue(start, start.contains("gameId=501"))
    }

    /** The luminance of the nearest plain-coloured background behind [view]. */
    private fun panelLuminance(view: View) = androidx.core.graphics.ColorUtils.calculateLuminance(
        (generateSequence(view) { it.parent as? View }.first { (it.background as? android.graphics.drawable.ColorDrawable)?.alpha ?: 0 > 0 }.background as android.graphics.drawable.ColorDrawable).color)

    /** The view with [id] in the open popup (dialog or the room's own window). */
    /** Chat input -> nameplate -> the room's fan team -> 加入粉丝团: the fan team's join page. */
    private fun openFanTeamJoinPage(room: Activity) {
        tap(room.findViewById(R.id.input_tv_h))
        waitFor { sent("/japi/yoo/fan/team/cards").isNotEmpty() && quiet() }
        tap(popupView(room, R.id.user_fan_level_view)!!)
        tapOnceSettled { (popupView(room, R.id.fan_nameplate_list) as RecyclerView).getChildAt(0) }
        tapOnceSettled { popupView(room, com.synenix.cloudgame.R.id.btn_ok)!! }
    }

    private fun popupView(room: Activity, id: Int): View? =
        listOfNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView, room.window.decorView).firstNotNullOfOrNull { it.findViewById<View>(id) }

    /** Managers: with the room's managers loaded, the managers page's add button opens the choice of the room's online users; its 关注 tab lists the owner's follows, their names readable on the panel. */
    @Test
    fun ownerAddsARoomManagerFromTheOnlineUsers() {
        answer("/japi/yoo/follow/list" to """{"totalRows":1,"totalPage":1,"rows":[{"followerId":31,"userId":31,"userProfile":{"id":31,"displayName":"Fan Zed","valid":true}}]}""")
        // An owner of growth level 8 may have two managers (RoomListFragment.isManagerQuotaFull); the room has one.
        val room = enter("""{"uid":21,"growth_level":8}""")
        waitFor { sent("/japi/yoo/v2/room/manager/list").isNotEmpty() }
        openOwnerList(room, "房管")
        waitFor { listPage(room, "房管")?.findViewById<View>(R.id.room_manager_add) != null }
        tapOnceSettled { listPage(room, "房管")!!.findViewById(R.id.room_manager_add) }

        waitFor { sent("/japi/yoo/v2/room/user/list").isNotEmpty() }
        // The picker's tabs show their titles.
        settle()
        val picker = (room.window.decorView as ViewGroup).let { d -> (0 until d.childCount).map { d.getChildAt(it) } }.filterIsInstance<com.valvavia.sly.android.dialog.room.RoomManagerChoosePopup>().single()
        val tabs = picker.findViewById<com.google.android.material.tabs.TabLayout>(R.id.room_tab)
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView?.findViewById<TextView>(R.id.content) }
        assertEquals(listOf("在线", "关注", "粉丝"), titles.map { it?.text?.toString() })
        assertTrue(titles.all { it!!.isShown && it.width > 0 })
        assertTrue(sent("/japi/yoo/v2/room/user/list").single().query!!.contains("roomId=R-100"))

        tap(tabs.getTabAt(1)!!.view)
        val names = { rowViews<TextView>(room.supportFragmentManager.fragments.filterIsInstance<com.valvavia.sly.android.fragment.ChooseFollowsListFragment>().single().requireView(), R.id.iv_title) }
        waitFor { names().map { it.text.toString() } == listOf("Fan Zed") }
        // The colour each word is drawn in (a span's, else the view's) stands out from the panel behind it.
        fun drawn(t: TextView) = (t.text as? android.text.Spanned)?.let { it.getSpans(0, it.length, android.text.style.ForegroundColorSpan::class.java).lastOrNull()?.foregroundColor } ?: t.currentTextColor
        assertTrue("the tab titles and the follows' names read on the panel", (titles.map { it!! } + names()).all {
            Math.abs(androidx.core.graphics.ColorUtils.calculateLuminance(drawn(it)) - panelLuminance(it)) > 0.5 })
    }

    /** Mikes: the owner taps a guest's seat; the guest's card offers "禁麦", whose duration popup mutes the seat, and "移麦". */
    @Test
    fun ownerMutesASeatFromItsCard() {
        val room = enter("""{"uid":21}""")
        tap(room.findViewById(R.id.ci_head_p2))
        waitFor { (popupView(room, com.synenix.cloudgame.R.id.tv_disable_mike) as? TextView)?.text == "禁麦" }
        assertTrue(sent("/japi/yoo/v2/room/avatar/info").single().query!!.contains("userId=22"))
        val mute = popupView(room, com.synenix.cloudgame.R.id.tv_disable_mike) as TextView
        assertEquals("禁麦", mute.text.toString())

        tapOnceSettled { popupView(room, com.synenix.cloudgame.R.id.tv_disable_mike)!! }
        tapOnceSettled { popupView(room, R.id.room_mike_mute_ok)!! }
        waitFor { sent("/japi/yoo/v2/room/action/force").isNotEmpty() }
        val force = sent("/japi/yoo/v2/room/action/force").single().query!!
        assertTrue(force, force.contains("arg1=2") && force.contains("mikeId=3") && force.contains("duration=180"))

        // The card's 移麦 takes the guest off the seat (force action 1).
        tap(room.findViewById(R.id.ci_head_p2))
        waitFor { (popupView(room, com.synenix.cloudgame.R.id.tv_remove_mike) as? TextView)?.text == "移麦" }
        tapOnceSettled { popupView(room, com.synenix.cloudgame.R.id.tv_remove_mike)!! }
        waitFor { sent("/japi/yoo/v2/room/action/force").size == 2 }
        val remove = sent("/japi/yoo/v2/room/action/force").last().query!!
        assertTrue(remove, "arg1=1" in remove.split("&") && "id=3" in remove.split("&"))
    }

    /** Blacklist: the owner's card of a seated guest, its more menu's "拉黑", then "确定": the room says 拉黑成功. */
    @Test
    fun ownerBlacklistsAGuestFromItsCard() {
        val room = enter("""{"uid":21}""")
        tapCardMenu(room, "拉黑")
        settle()
        tap(popupView(room, R.id.ok_tv)!!.also { assertEquals("确定", (it as TextView).text.toString()) })
        waitFor { "拉黑成功" in toasts() }
        assertTrue(sent("/japi/yoo/to/blacklist/move").single().query!!.contains("userId=22"))
    }

    /** The owner's card of the guest on seat 2: its more menu's entry [label]. */
    private fun tapCardMenu(room: RoomDetailActivityV2, label: String) {
        tap(room.findViewById(R.id.ci_head_p2))
        waitFor { popupView(room, com.synenix.cloudgame.R.id.room_info_more)?.isShown == true }
        tapOnceSettled { popupView(room, com.synenix.cloudgame.R.id.room_info_more)!! }
        settle()
        val item = { rowViews<TextView>(ShadowDialog.getLatestDialog()?.window?.decorView ?: room.window.decorView, R.id.tv_text).firstOrNull { it.text == label } }
        waitFor { item() != null }
        // The menu opens at ⋯ (its offset lifts it 10 px onto ⋯'s bottom), as wide as its items, off the card's text.
        val more = popupView(room, com.synenix.cloudgame.R.id.room_info_more)!!
        val menu = item()!!.parent.parent.parent as View
        val (m, a) = listOf(menu, more).map { v -> IntArray(2).also { v.getLocationOnScreen(it) } }
        assertTrue(m[1] >= a[1] + more.height - 10 && m[0] < a[0] + more.width && m[0] + menu.width > a[0] && menu.width < room.window.decorView.width / 2)
        tap(item()!!.parent as View)
    }

    /** Report: the owner reports a guest from the seat card's more menu; the report goes out once the captcha is solved. */
    @Test
    fun ownerReportsAGuestFromItsCard() {
        val room = enter("""{"uid":21}""")
        tapCardMenu(room, "举报")
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); popupView(room, R.id.report_et) != null }
        val types = popupView(room, R.id.report_rv)!!
        allRows(types, 0) // lays the report types out
        fun named(v: View): View? = if (v is TextView && v.text.toString() == "广告") v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { named(g.getChildAt(it)) } }
        tapOnceSettled { named(types)!! }
        (popupView(room, R.id.report_et) as TextView).text = "This guest keeps posting adverts in the chat"
        tap(popupView(room, R.id.report_btn)!!)
        waitFor { sent("/japi/yoo/report/submit").isNotEmpty() && quiet() }
        assertTrue("举报成功" in toasts())
        assertEquals(1, sent("/japi/yoo/senseboot/register").size)
        val body = sent("/japi/yoo/report/submit").single().body
        assertTrue(body, listOf("This guest keeps posting adverts in the chat", "\r\n\r\n22\r\n", "c-1", "geetestChallenge", "geetestValidate", "geetestSeccode", "geetestStatus").all(body::contains))
    }

    /** Faces: a face picked in the chat input's face panel goes to the room as a room message (name and picture); the user stays signed in. */
    @Test
    fun pickedFaceIsSentAsARoomMessage() {
        val room = enter("""{"uid":30}""")
        tap(room.findViewById(R.id.input_tv_h))
        tapOnceSettled { popupView(room, com.synenix.cloudgame.R.id.face_btn)!! }
        val faces = { popupView(room, com.synenix.cloudgame.R.id.face_panel_view) as? android.widget.GridView }
        waitFor { settle(); (faces()?.childCount ?: 0) > 0 }
        tapOnceSettled { faces()!!.getChildAt(0) }
        waitFor { settle(); sent("/japi/yoo/v2/room/message/send").isNotEmpty() }
        val body = sent("/japi/yoo/v2/room/message/send").single().body
        assertTrue(body, body.contains("smile.gif") && body.contains("imageUrl="))
        assertEquals("tok-rooms", SharedPreferenceUtil.getToken())
    }

    /** Control: the owner's card of the guest on the mike offers 移交控制; the handed control enters the room again by its serial, whose login opens the room. */
    @Test
    fun ownerHandsTheGameControlToAGuest() {
        val room = enter("""{"uid":21}""")
        tap(room.findViewById(R.id.ci_head_p2))
        waitFor { (popupView(room, com.synenix.cloudgame.R.id.tv_change_switch) as? TextView)?.text == "移交控制" }
        tapOnceSettled { popupView(room, com.synenix.cloudgame.R.id.tv_change_switch)!! }
        waitFor { shadowOf(room).peekNextStartedActivity() != null }
        assertTrue(sent("/japi/yoo/v2/room/join/apply/send").single().body.contains("ship=3"))
        assertTrue(sent("/japi/yoo/v2/room/enter").single().query!!.contains("roomSerial=RS-100"))
        assertEquals(RoomDetailActivityV2::class.java.name, shadowOf(room).nextStartedActivity.component?.className)
    }

    /** Mike queue: with the queue closed, the owner's 排麦 page offers 开启排麦, whose confirmation opens the queue (type 3). */
    @Test
    fun ownerOpensTheMikeQueue() {
        answer("/japi/yoo/v2/room/list" to """{"isOpenMike": 0, "mikeList": [{"id": 1, "position": 0, "userId": 21, "nickname": "Host Amy"}]}""",
            "/japi/yoo/v2/room/queue/list" to "[]")
        val room = enter("""{"uid":21}""")
        openOwnerList(room, "排麦")
        waitFor { listPage(room, "排麦")?.findViewById<View>(R.id.btn_open_mike_queue)?.isShown == true }
        tapOnceSettled { listPage(room, "排麦")!!.findViewById(R.id.btn_open_mike_queue) }
        tapOnceSettled { popupView(room, R.id.ok_tv)!! }
        waitFor { sent("/japi/yoo/v2/room/queue/update").isNotEmpty() }
        val body = sent("/japi/yoo/v2/room/queue/update").single().body
        assertTrue(body, body.contains("sessionId=R-100") && body.contains("type=3"))
    }

    /** Mike queue: the owner's 排麦 page offers 清空排麦 and 关闭排麦; each one's confirmation switches the queue (5 clear, 4 close). */
    @Test
    fun ownerClearsAndClosesTheMikeQueue() {
        val room = enter("""{"uid":21}""")
        openOwnerList(room, "排麦")
        waitFor { allRows(listPage(room, "排麦")!!, com.synenix.cloudgame.R.id.tv_user_name) == listOf("Queue Cy") }
        for ((word, type) in listOf("清空排麦" to 5, "关闭排麦" to 4)) {
            val button = listPage(room, "排麦")!!.findViewById<TextView>(if (type == 5) R.id.tv_clear_queue else R.id.tv_close_queue)
            assertTrue(button.isShown && button.text.toString() == word)
            tapOnceSettled { button }
            tapOnceSettled { popupView(room, R.id.ok_tv)!! }
            waitFor { sent("/japi/yoo/v2/room/queue/update").any { it.body.contains("type=$type") } }
            assertTrue(sent("/japi/yoo/v2/room/queue/update").last().body.let { it.contains("sessionId=R-100") && it.contains("type=$type") })
        }
        assertTrue("the room stays", !room.isFinishing)
    }

    /** Mike queue: the owner's 置顶 on a queued user's row; its answer takes the row off the 排麦 page. */
    @Test
    fun ownerTopsAQueuedUser() {
        val room = enter("""{"uid":21}""")
        tapOwnerListRow(room, "排麦", "Queue Cy", R.id.btn_top)
        waitFor { allRows(listPage(room, "排麦")!!, com.synenix.cloudgame.R.id.tv_user_name).isEmpty() }
        assertTrue(allRows(listPage(room, "排麦")!!, com.synenix.cloudgame.R.id.tv_user_name).isEmpty())
        assertTrue(sent("/japi/yoo/v2/room/queue/operate").single().query!!.contains("arg2=1"))
    }

    /**
     * The room's voice page (RoomWebView, which no screen loads yet: a unit case) asks to join with an app id the
     * engine refuses: its answer is a failure code (below 0), not 0, which the page reads as joined.
     */
    @Test
    fun aVoiceJoinTheEngineRefusesAnswersThePageAFailure() {
        val web = com.valvavia.sly.android.jsbridge.RoomWebView(Robolectric.buildActivity(Activity::class.java).setup().get())
        val page = shadowOf(web).getJavascriptInterface("JsBridgeNative") // what the page calls through its bridge
        page.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(page, "__joinChannel", """{"agoraAppID":"","channel":"R-100","token":"t","uid":"5","type":"audience"}""", "js_1")
        shadowOf(Looper.getMainLooper()).idle()
        val reply = shadowOf(web).lastEvaluatedJavascript
        val code = Regex("""_reply\("js_1","(-?\d+)"\)""").find(reply)?.groupValues?.get(1)?.toInt()
        assertTrue(reply, code != null && code < 0)
    }

    /** Red Kite (41) says "gg all" in the room's chat, as the IM delivers it. */
    private fun chatFromRedKite() {
        val incoming = com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder.createChatRoomTextMessage("R-100", "gg all")
        incoming.remoteExtension = mapOf<String, Any>("id" to 41)
        com.netease.nimlib.sdk.LocalIm.get().receiveInRoom(incoming, "41")
    }
}
