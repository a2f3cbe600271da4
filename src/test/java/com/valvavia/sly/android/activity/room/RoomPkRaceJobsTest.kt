package com.valvavia.sly.android.activity.room

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.util.SharedPreferenceUtil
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

/**
 * PK and race rooms, red packets and room settings, each started the way the app starts it, with
 * the backend stand-in answering from seeds/rooms-pk.json.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(instrumentedPackages = ["com.valvavia.sly.android.sdk.view"]) // the rooms' video player
class RoomPkRaceJobsTest : SeededJobsTest("rooms-pk") {

    /** Each test is a new install (the preference store outlives a test in this JVM), signed in. */
    @Before
    fun setUp() {
        SharedPreferenceUtil.spUtil.clear()
        SharedPreferenceUtil.setToken("tok-rooms")
    }

    @After
    fun logOut() {
        NIMClient.getService(AuthService::class.java).logout()
        detailHandled.countDown() // a test that failed before its room's owner was known leaves no answer waiting
        // A room joined from the rooms screen leaves the flag that its return consumes; the next test's screen starts afresh.
        com.blankj.utilcode.util.CacheMemoryStaticUtils.remove("room_frament_open_room")
    }

    /** PK rooms: tapping a battle's red player in the PK list enters that player's PK room, which loads its battle and shows its state. */
    @Test
    fun tappingAPkPlayerEntersThePkRoomWithItsBattle() {
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoomPKListActivity.start(host)
        val list = opened(host, RoomPKListActivity::class.java)
        tapTheGuideAway(list)
        waitFor { allRows(list.window.decorView, R.id.tv_red_name) == listOf("Red Kite") }
        tap(list.window.decorView.findViewById(R.id.iv_red_avatar_view))
        waitFor { shadowOf(list).peekNextStartedActivity() != null }
        assertTrue(sent("/japi/yoo/v2/room/loginRelayRoom").single().query!!.contains("ddRid=R-7"))
        val pk = opened(list, PkRoomActivity::class.java)

        val title = pk.findViewById<TextView>(R.id.pk_preview_title)
        waitFor { title.text.isNotEmpty() && quiet() }
        val info = sent("/japi/yoo/rb/info").first().query!!
        assertTrue(info, info.contains("roomId=R-7") && info.contains("roomCategory=8"))
        assertEquals("等待加入对战", title.text.toString())
        // A guest of a room that waits for its PK sees its tip.
        assertEquals("对战创建中，请稍后~", pk.findViewById<TextView>(R.id.pk_hint).text.toString())
        waitFor { pk.getRoomOwnerId() != 0L }
        assertEquals("the room's owner, from the room detail", 41L, pk.getRoomOwnerId())
    }

    /** PK list: the bar's ranking control opens the PK ranking, its rows inside the window. */
    @Test
    fun pkListsRankingControlOpensTheRanking() {
        val host = host()
        RoomPKListActivity.start(host)
        val list = opened(host, RoomPKListActivity::class.java)
        tapTheGuideAway(list)
        tap(list.findViewById(R.id.tv_menu_right))
        val rank = opened(list, com.valvavia.sly.android.activity.CommonActivity::class.java)
        waitFor { allRows(rank.window.decorView, com.synenix.cloudgame.R.id.tv_user_name) == listOf("Red Kite") }
        val row = rowViews<View>(rank.window.decorView, R.id.item_bg).single()
        val at = IntArray(2).also { row.getLocationInWindow(it) }
        assertTrue(row.isShown && row.height > 0 && at[1] + row.height <= rank.window.decorView.height)
    }

    /** PK list: back from the ranking after the list's second page came, each battle shows once. */
    @Test
    fun pkListBackFromTheRankingShowsEachBattleOnce() {
        answer("/japi/yoo/rb/list" to """{"totalRows":2,"rows":[{"serialNo":"PK-1","redUsers":[{"userId":41,"ddRid":"R-7"}],"blueUsers":[{"userId":42,"ddRid":"R-8"}]}]}""")
        val host = host()
        RoomPKListActivity.start(host)
        val screen = Robolectric.buildActivity(RoomPKListActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val list = screen.get()
        tapTheGuideAway(list)
        waitFor { allRows(list.window.decorView, R.id.tv_red_name).size == 2 && quiet() }
        val loads = sent("/japi/yoo/rb/list").size
        tap(list.findViewById(R.id.tv_menu_right))
        screen.pause().stop()
        screen.restart().start().resume()
        waitFor { sent("/japi/yoo/rb/list").size > loads && quiet() }
        settle()
        waitFor { quiet() }
        assertEquals(2, allRows(list.window.decorView, R.id.tv_red_name).size)
    }

    /** Race rooms: joining a room listed with game mode 16 opens the race room for that room, which loads the room and draws its seats (a free and a locked one each with its image). */
    @Test
    fun joiningARaceRoomOpensTheRaceRoom() {
        answer("/japi/yoo/v2/room/list" to """{"mikeList":[{"position":1,"userId":41,"nickname":"Red Kite"},{"position":2},{"position":3,"status":1}]}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val race = enterRaceRoomFromTheRoomsScreen()

        waitFor { sent("/japi/yoo/v2/room/list").isNotEmpty() }
        assertEquals("R-7", race.getRoomDDID())
        assertEquals(16, race.getLaunchMode())
        assertTrue(sent("/japi/yoo/v2/room/info").single().query!!.contains("sessionId=R-7"))
        assertTrue(sent("/japi/yoo/v2/room/list").single().query!!.contains("chatRoomId=R-7"))
        waitFor { race.findViewById<TextView>(R.id.tv_name_p1).text.isNotEmpty() }
        assertEquals("Red Kite", race.findViewById<TextView>(R.id.tv_name_p1).text.toString())
        assertTrue("the seat's avatar shows", race.findViewById<com.valvavia.sly.android.view.widget.Avatar>(R.id.ci_head_p1).getAvatarImage().let { it.isShown && it.drawable != null })
        val (free, locked) = listOf(R.id.ci_head_p2, R.id.ci_head_p3).map { race.findViewById<com.valvavia.sly.android.view.widget.Avatar>(it).getAvatarImage().drawable }
        assertTrue("the free and the locked seat each show their own image", free != null && locked != null && free.constantState != locked.constantState)
    }

    /** Race rooms: tapping a seated user's seat asks for that user's card, as in the relay room. */
    @Test
    fun tappingARaceSeatOpensTheUsersCard() {
        answer("/japi/yoo/v2/room/list" to """{"mikeList":[{"position":0},{"position":1,"userId":41,"nickname":"Red Kite"}]}""",
            "/japi/yoo/v2/room/avatar/info" to """{"relation":0,"userProfile":{"id":41,"displayName":"Red Kite"}}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val race = enterRaceRoomFromTheRoomsScreen()
        waitFor { race.findViewById<TextView>(R.id.tv_name_p1).text.isNotEmpty() }

        tap(race.findViewById(R.id.ci_head_p1))
        waitFor { sent("/japi/yoo/v2/room/avatar/info").isNotEmpty() }
        assertTrue(sent("/japi/yoo/v2/room/avatar/info").single().query!!.contains("userId=41"))
    }

    /** A new user's first PK list opens under its two novice-guide pages: a tap closes each. */
    private fun tapTheGuideAway(list: Activity) = repeat(2) {
        tapOnceSettled { shown(list.window.decorView, com.valvavia.sly.android.dialog.NoviceGuidePopup::class.java)!! }
    }

    /** The first view of [type] under [view] (a popup shown over the screen). */
    private fun <T : View> shown(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), type) } }

    /** The race room R-7 entered as a user does: its row (a room of game mode 16) on the rooms screen. */
    private fun enterRaceRoomFromTheRoomsScreen(): RaceRoomActivity {
        val room = roomFromTheRoomsTab("Race Track", RaceRoomActivity::class.java)
        assertTrue(sent("/japi/yoo/v2/room/loginRelayRoom").single().query!!.contains("ddRid=R-7"))
        return room
    }

    /** Counted down once the entered room's detail (its owner) is handled: the PK info answers wait until then. */
    private val detailHandled = java.util.concurrent.CountDownLatch(1)

    /**
     * The room entered from the PK list's red player (the PK room, or the race room when the room login says type 2), its owner known.
     * The room asks its PK info and its detail side by side; here each PK info is answered once the detail is handled,
     * so the room reads each PK info with its owner known.
     */
    private fun <T : BaseRoomActivity> enterFromPkList(type: Class<T>): T {
        val server = backend
        val handle = BackendServer::class.java.getDeclaredMethod("handle", HttpExchange::class.java).apply { isAccessible = true }
        (BackendServer::class.java.getDeclaredField("server").apply { isAccessible = true }.get(server) as HttpServer)
            .createContext("/japi/yoo/rb/info") { exchange -> Thread { detailHandled.await(); handle.invoke(server, exchange) }.start() }
        val list = Robolectric.buildActivity(RoomPKListActivity::class.java).setup().get()
        tapTheGuideAway(list)
        waitFor { allRows(list.window.decorView, R.id.tv_red_name) == listOf("Red Kite") }
        tap(list.window.decorView.findViewById(R.id.iv_red_avatar_view))
        waitFor { shadowOf(list).peekNextStartedActivity() != null }
        val room = opened(list, type)
        waitFor { room.getRoomOwnerId() != 0L }
        detailHandled.countDown()
        return room
    }

    private fun enterPkRoom() = enterFromPkList(PkRoomActivity::class.java)

    /** The back key as a device sends it through [room]'s window: it closes the popup that has the focus. */
    private fun pressBack(room: Activity) {
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { room.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        settle()
    }

    /** The view with [id] in the open popup (dialog or the room's own window). */
    private fun popupView(room: Activity, id: Int): View? =
        listOfNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView, room.window.decorView).firstNotNullOfOrNull { it.findViewById<View>(id) }

    /** PK room chat: the PK room logs in to the IM with its room login and enters its chat room; a text typed in its input shows in its chat list. */
    @Test
    fun pkRoomChatTextShowsInTheChatList() {
        SharedPreferenceUtil.setUser("""{"uid":30,"display_name":"Me Mo"}""")
        val pk = enterPkRoom()
        tap(pk.findViewById(R.id.input_tv_h))
        (popupView(pk, R.id.input_message_et) as TextView).text = "gl hf"
        tap(popupView(pk, R.id.send_message_tv)!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("gl hf"), allRows(pk.window.decorView, com.synenix.cloudgame.R.id.tv_message))
    }

    /** Race rooms: the voice room layout's actions run there: the charm rank and the chat input open their popups, "我要一起玩" asks to go up, and the close asks before leaving the room. */
    @Test
    fun raceRoomActionsRunAndBackLeavesTheRoom() {
        answer("/japi/yoo/v2/room/loginRelayRoom" to """{"ddRid":"R-7","type":2,"userId":30,"imUsername":"30","impassword":"im-30"}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val race = enterFromPkList(RaceRoomActivity::class.java)
        tap(race.findViewById(R.id.ll_charm_rank))
        assertTrue(popupView(race, R.id.tv_award_rule) != null)
        pressBack(race)
        tap(race.findViewById(R.id.input_tv_h))
        assertTrue(popupView(race, R.id.send_message_tv) != null)
        pressBack(race)
        tap(race.findViewById(R.id.request_control))
        waitFor { sent("/japi/yoo/v2/room/up").isNotEmpty() }
        assertTrue(sent("/japi/yoo/v2/room/up").single().query!!.contains("sessionId=R-7"))

        tap(race.findViewById(R.id.room_header_action))
        tap(popupView(race, R.id.ok_tv)!!)
        waitFor { sent("/japi/yoo/v2/room/exit").isNotEmpty() }
        assertEquals(1, sent("/japi/yoo/v2/room/exit").size)
    }

    /** Race rooms: the owner, judging on seat 1, opens a room manager's card from the user-queue list; its "抱麦" picks a free seat and invites the user to it. */
    @Test
    fun raceOwnerInvitesAManagerToASeat() {
        answer("/japi/yoo/v2/room/loginRelayRoom" to """{"ddRid":"R-7","type":2,"userId":41,"imUsername":"41","impassword":"im-41"}""",
            "/japi/yoo/v2/room/detail" to """{"room":{"userId":41,"roomSerial":"RS-7","ddRid":"R-7","type":2}}""",
            "/japi/yoo/v2/room/list" to """{"mikeList":[{"position":0},{"position":1,"userId":41,"nickname":"Red Kite"}]}""",
            "/japi/yoo/v2/room/manager/list" to """[{"userId":43,"userProfile":{"id":43,"displayName":"Keeper Di"}}]""",
            "/japi/yoo/v2/room/avatar/info" to """{"relation":0,"userProfile":{"id":43,"displayName":"Keeper Di"}}""",
            "/japi/yoo/v2/room/invite" to "null")
        SharedPreferenceUtil.setUser("""{"uid":41}""")
        val race = enterFromPkList(RaceRoomActivity::class.java)
        // The managers loaded (the room's own list, which sets the queue button) before the list popup opens.
        waitFor { race.findViewById<TextView>(R.id.tv_name_p1).text.isNotEmpty() && sent("/japi/yoo/v2/room/manager/list").isNotEmpty() && quiet() }
        tap(race.findViewById(R.id.btn_user_queue))
        val managers = { race.supportFragmentManager.fragments.filterIsInstance<com.valvavia.sly.android.fragment.room.RoomListFragment>().firstOrNull { it.arguments?.getString("key") == "房管" }?.view }
        waitFor { managers()?.let { allRows(it, com.synenix.cloudgame.R.id.tv_user_name) } == listOf("Keeper Di") }
        val row = { managers()!!.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0) }
        waitFor { row()?.isShown == true }
        tapOnceSettled { row() }
        val hug = { popupView(race, com.synenix.cloudgame.R.id.tv_remove_mike) as? TextView }
        waitFor { hug()?.text == "抱麦" }
        tap(hug()!!)
        tap(popupView(race, com.synenix.cloudgame.R.id.room_race_mike_0_avatar)!!)
        tap(popupView(race, R.id.room_race_yes)!!)
        waitFor { sent("/japi/yoo/v2/room/invite").isNotEmpty() }
        val invite = sent("/japi/yoo/v2/room/invite").single().body
        assertTrue(invite, invite.contains("roomSerial=RS-7") && invite.contains("userId=43") && invite.contains("targetLoc=2"))
    }

    /**
     * PK room operation area of a user fighting in the PK: 派兵's tabs keep their places; the mine tab's page lists the user's reward boxes, magic cards and points; the task tab's
     * page lists the tasks; a claimed reward that raises the user's level shows the level-up popup with the soldiers
     * the new levels unlock.
     */
    @Test
    fun pkMineAndTaskPagesShowAndATaskRewardsLevelUpShowsTheUnlockedSoldiers() {
        answer("/japi/social/rb/receive/reward" to """{"point":20,"upgrade":true,"chests":[{"code":"2","logo":"","num":1}]}""",
            "/japi/yoo/rb/user" to """{"level":2}""",
            "/japi/yoo/rb/soldiers" to "[" + soldiers.mapIndexed { i, n -> """{"id":$i,"name":"$n","level":${1 + i % 2}}""" }.joinToString(",") + """,{"id":9,"name":"Giant","level":3}]""",
            // The room's PK info, its user info and its status answer alike.
            "/japi/yoo/rb/info" to fighting, "/japi/yoo/rb/user/info" to fighting, "/japi/yoo/rb/status" to "{}")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val pk = enterPkRoom()
        // The user fights in the room's PK (status 15): once the room is entered, its PK info shows 派兵 and 任务.
        waitFor { settle(); pk.findViewById<View>(R.id.rb_task).isShown }

        // 20 s untouched: the tip asks manager/list/open at its own 5 s pace, and none of its answers asks the PK info again.
        waitFor { quiet() }
        val (info, open) = listOf("/japi/yoo/rb/info", "/japi/yoo/v2/room/manager/list/open").map { sent(it).size }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); waitFor { quiet() } }
        assertEquals("the PK info asked again", info, sent("/japi/yoo/rb/info").size)
        assertTrue("manager/list/open asked ${sent("/japi/yoo/v2/room/manager/list/open").size - open} times", sent("/japi/yoo/v2/room/manager/list/open").size - open in 4..5)
        // Over the running fight the tip shows no "creating" text.
        assertTrue("the tip over the fight", pk.findViewById<TextView>(R.id.pk_hint).let { !it.isShown || it.text.isEmpty() })

        // 派兵's page: each tab keeps its place as it is chosen; the second 高级英雄/释放魔法 pair is not shown.
        tap(pk.findViewById(R.id.rb_dispactch_troops))
        val dt = { pk.supportFragmentManager.findFragmentByTag("mDTPortraitFragment")!!.requireView() }
        val tabs = { listOf(R.id.rb_call_soldiers, R.id.rb_high_hero, R.id.rb_relaese_magic).map { dt().findViewById<android.widget.RadioButton>(it) } }
        waitFor { tabs()[1].isShown }
        val places = { tabs().map { IntArray(2).also(it::getLocationInWindow)[0] } }
        val before = places()
        tap(tabs()[1])
        tap(tabs()[2])
        assertTrue(tabs()[2].isChecked)
        assertEquals("the tabs' places", before, places())
        assertTrue(listOf(R.id.rb_high_hero_ht, R.id.rb_relaese_magic_ht).none { dt().findViewById<View>(it).isShown })

        tap(pk.findViewById(R.id.rb_mine))
        shadowOf(Looper.getMainLooper()).idle()
        val mine = pk.supportFragmentManager.findFragmentByTag("mMineFragment")!!.requireView()
        waitFor { allRows(mine, R.id.tv_box_name).isNotEmpty() && allRows(mine, R.id.tv_soldier_name).isNotEmpty() }
        assertEquals(listOf("钻石宝箱"), allRows(mine, R.id.tv_box_name))
        assertEquals(listOf("Speed Card"), allRows(mine, R.id.tv_soldier_name))
        assertEquals(listOf("X2"), allRows(mine, R.id.tv_number))
        waitFor { mine.findViewById<TextView>(R.id.dt_task_jifen).text.isNotEmpty() }
        assertEquals("120", mine.findViewById<TextView>(R.id.dt_task_jifen).text.toString())

        tap(pk.findViewById(R.id.rb_task))
        shadowOf(Looper.getMainLooper()).idle()
        val tasks = pk.supportFragmentManager.findFragmentByTag("mTaskFragment")!!.requireView()
        waitFor { allRows(tasks, R.id.tv_task_title).isNotEmpty() }
        assertEquals(listOf("每日签到", "Win Twice"), allRows(tasks, R.id.tv_task_title))

        tapOnceSettled { rowViews<View>(tasks, R.id.iv_task_receive)[1] } // "Win Twice", done: its reward raises the level to 2
        val levelUp = { shown(pk.window.decorView, com.valvavia.sly.android.dialog.room.RoomPkLevelUpPopup::class.java) }
        waitFor { levelUp()?.findViewById<ViewGroup>(R.id.ll_prizes)?.childCount ?: 0 > 0 }
        assertEquals("Lv.2", levelUp()!!.findViewById<TextView>(R.id.tv_level).text.toString())
        assertEquals("已解锁弹幕兵种", levelUp()!!.findViewById<TextView>(R.id.tv_content).text.toString())
        val prizes = levelUp()!!.findViewById<ViewGroup>(R.id.ll_prizes).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }
        assertEquals("the soldiers of levels 1 and 2", soldiers, prizes.map { it.findViewById<TextView>(R.id.tv_prize_name).text.toString() })
        assertTrue("each soldier's icon shows", prizes.all { it.findViewById<android.widget.ImageView>(R.id.iv_prize).let { i -> i.isShown && i.drawable != null } })
        // Each of the eight shows whole: inside the popup, its name on one line.
        val whole = { v: View -> android.graphics.Rect().let { r -> v.getGlobalVisibleRect(r) && r.width() == v.width && r.height() == v.height && v.width > 0 } }
        assertTrue("each soldier shows whole", prizes.all { whole(it) && it.findViewById<TextView>(R.id.tv_prize_name).lineCount == 1 })
        // Under it, the reward boxes the task gave: the chest by its name and count, then the points.
        val box = shown(pk.window.decorView, com.valvavia.sly.android.dialog.room.RoomPkRewardBoxGotPopup::class.java)!!
        waitFor { allRows(box, R.id.tv_box_num).size == 2 }
        assertEquals(listOf("1", "20"), allRows(box, R.id.tv_box_num))
        assertEquals(listOf("钻石宝箱", ""), allRows(box, R.id.tv_box_name))
    }

    /** 派兵 -> 高级英雄: a hero with 余2; its tap sends it to the room's owner, and the answer asks the counts again. */
    @Test
    fun tappingAHighHeroSendsIt() {
        val dt = dispatchTroops("/japi/yoo/section/goods" to """{"goods":[{"code":"H-1","title":"Titan","retail_price":"10"}]}""",
            "/japi/yoo/goods/remain" to """[{"goodsCode":"H-1","remain":2}]""", "/japi/yoo/gift/send" to "{}")
        waitFor { dt().requireView().findViewById<View>(R.id.rb_high_hero).isShown }
        tap(dt().requireView().findViewById(R.id.rb_high_hero))
        val heroes = { dt().childFragmentManager.findFragmentByTag("mHighHeroSubFragment")?.view }
        waitFor { heroes()?.let { allRows(it, R.id.tv_remain_num) } == listOf("余2") && quiet() }
        val asked = sent("/japi/yoo/goods/remain").size
        tapOnceSettled { rowViews<View>(heroes()!!, R.id.ll_item).single() }
        waitFor { sent("/japi/yoo/gift/send").isNotEmpty() && quiet() }
        val send = sent("/japi/yoo/gift/send").single().body
        assertTrue(send, send.contains("code=H-1") && send.contains("num=1") && send.contains("toUserId=41"))
        assertEquals("the counts asked again", asked + 1, sent("/japi/yoo/goods/remain").size)
    }

    /** 派兵 -> 释放魔法: with no skills on offer the tab opens, empty. */
    @Test
    fun releaseMagicTabOpensWithNoSkills() {
        val dt = dispatchTroops("/api/v3/goods/point/list" to """{"data":[]}""")
        waitFor { dt().requireView().findViewById<View>(R.id.rb_relaese_magic).isShown }
        tap(dt().requireView().findViewById(R.id.rb_relaese_magic))
        waitFor { sent("/api/v3/goods/point/list").isNotEmpty() && quiet() }
        assertTrue(dt().childFragmentManager.findFragmentByTag("mReleaseMagicSubFragment")!!.requireView().isShown)
    }

    /** Enters the fighting PK room as user 30, with the given answers too, and taps 派兵; gives its page. */
    private fun dispatchTroops(vararg answers: Pair<String, String>): () -> androidx.fragment.app.Fragment {
        answer("/japi/yoo/rb/info" to fighting, "/japi/yoo/rb/user/info" to fighting, "/japi/yoo/rb/status" to "{}", *answers)
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val pk = enterPkRoom()
        waitFor { settle(); pk.findViewById<View>(R.id.rb_dispactch_troops).isShown }
        tap(pk.findViewById(R.id.rb_dispactch_troops))
        return { pk.supportFragmentManager.findFragmentByTag("mDTPortraitFragment")!! }
    }

    /** The soldiers a first level-up to 2 unlocks (levels 1 and 2): more than one row holds. */
    private val soldiers = listOf("Archer", "Knight", "Mage", "Lancer", "Healer", "Rogue", "Cannon", "Dragon")

    /** The PK info of a round whose players (the user, 30, among them) fight: status 15. */
    private val fighting = """{"rbSerial":"RB-1","redUsers":[{"userId":41,"level":3,"status":15}],"blueUsers":[{"userId":30,"level":1,"status":15}]}"""

    /** A round's settlement (the host's PK info says 16): the room asks for it (share/open); its rows show name, score and prize apart. */
    @Test
    fun pkSettlementShowsItsRowsApart() {
        answer("/japi/yoo/rb/info" to """{"rbSerial":"RB-1","redUsers":[{"userId":41,"level":3,"status":16}],"blueUsers":[{"userId":42,"level":2,"status":16}]}""",
            "/japi/yoo/v2/room/share/open" to """{"winner":1,"redScore":300,"blueScore":0,"redTop":[{"userId":41,"score":300,"prizes":[{"type":1,"num":2}]}],"blueTop":[]}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val pk = enterPkRoom()
        waitFor { settle(); sent("/japi/yoo/v2/room/share/open").isNotEmpty() }
        // Each PK info read with the owner known asks it again (the chat room's entry asks the PK info once more).
        assertTrue(sent("/japi/yoo/v2/room/share/open").all { it.body.contains("serial=RB-1") })
        val row = listOf(R.id.ic_room_pk_result_red_1_name, R.id.ic_room_pk_result_red_1_value, R.id.ic_room_pk_result_red_1_reward).map { pk.findViewById<TextView>(it) }
        waitFor { settle(); row[0].text.isNotEmpty() }
        assertEquals(listOf("Red Kite", "300", "X2"), row.map { it.text.toString() })
        assertTrue(row.all { it.isShown })
        row.zipWithNext { a, b -> assertTrue("${a.text} ends before ${b.text}", IntArray(2).also(a::getLocationInWindow)[0] + a.width < IntArray(2).also(b::getLocationInWindow)[0]) }
        // Each side is named with its own team's player.
        val names = listOf(R.id.pk_settlement_red_name, R.id.pk_settlement_blue_name).map { pk.findViewById<TextView>(it) }
        waitFor { names.all { it.text.isNotEmpty() } }
        assertEquals(listOf("Red Kite", "Blue Fin"), names.map { it.text.toString() })
    }

    /** PK 准备: the owner enters the room while its round is being prepared (status 12), its voice set up; 准备 asks to open the invite, and no settlement shows. */
    @Test
    fun ownerPreparesTheRoundAndNoSettlementShows() {
        val pk = enterAsPreparingOwner()
        tap(pk.findViewById(R.id.pk_prepare))
        waitFor { sent("/japi/yoo/rb/invite/open").isNotEmpty() && quiet() }
        assertTrue("the settlement shows", !pk.findViewById<View>(R.id.room_pk_settlement).isShown)
    }

    /** The owner enters its room while the round is being prepared (status 12), its voice set up. */
    private fun enterAsPreparingOwner(): PkRoomActivity {
        answer("/japi/yoo/v2/room/loginRelayRoom" to """{"ddRid":"R-7","type":0,"userId":41,"imUsername":"41","impassword":"im-41"}""",
            "/japi/yoo/rb/info" to """{"rbSerial":"RB-1","redUsers":[{"userId":41,"ddRid":"R-7","swToken":"sw-7","level":3,"status":12}],"blueUsers":[]}""")
        SharedPreferenceUtil.setUser("""{"uid":41}""")
        val pk = enterPkRoom()
        // The title reads 等待加入对战 until the owner's PK info (answered once the owner is known) is read.
        waitFor { settle(); pk.findViewById<TextView>(R.id.pk_preview_title).text.toString() == "游戏准备中" }
        waitFor { quiet() }
        return pk
    }

    /** 音频: the owner's voice set up (status 12), 音频 on then off: the voice channel's other speakers are muted too. */
    @Test
    fun audioOffMutesTheVoiceChannel() {
        val pk = enterAsPreparingOwner()
        // The voice stand-in's engine, as the room set it up: whether it plays the other speakers.
        val muted = { io.agora.rtc.RtcEngine::class.java.let { e -> e.getDeclaredField("remoteMuted").apply { isAccessible = true }.get(e.getDeclaredField("instance").apply { isAccessible = true }.get(null)) } }
        val audio = pk.findViewById<android.widget.ToggleButton>(R.id.toggle_button_room_audio_h)
        tap(audio)
        assertEquals("音频开" to false, audio.text.toString() to muted())
        tap(audio)
        assertEquals("音频关" to true, audio.text.toString() to muted())
    }

    /** The float ball's PK popup: a player of a round, away on a game's page whose start was asked, is asked to get ready; 准备对战 brings the user back to the PK room (mode 8, by the room's enter). */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = ["com.valvavia.sly.android.sdk.view"]) // the game page's video view
    fun readyOnTheFloatBallPopupReturnsToThePkRoom() {
        answer("/japi/yoo/game/detail" to """{"id":901,"name":"Sky Forge","info":"","image":"","image_vertical":"","logo":"","tags":"","tip":"","price_txt":"",
                "associated_type":1,"status":1,"start_status":1,"zone_id":0,"collected":false,"banner":[],"video":[],"sub_packages":[],"similar":[],"versions":[]}""",
            "/japi/yoo/game/startTip" to """{"gameId":901}""", "/japi/yoo/game/start" to """{"supplier":1,"gameName":"Sky Forge"}""",
            "/japi/yoo/game/floatBall" to """{"roomBallStatus":1,"onlineRoom":{"ddRid":"R-7","gameMode":8},
                "rbGameInfoDetail":{"rbSerial":"RB-1","redUsers":[{"userId":41,"status":13}],"blueUsers":[{"userId":30,"status":12}]}}""",
            "/japi/yoo/rb/action/send" to "{}", "/japi/yoo/v2/room/enter" to """{"ddRid":"R-7","gameMode":8}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val host = host()
        com.valvavia.sly.android.activity.GameDetailActivity.start(host, 901L)
        val detail = opened(host, com.valvavia.sly.android.activity.GameDetailActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tap(detail.findViewById(R.id.rl_start_game))
        val popup = { shown(detail.window.decorView, com.valvavia.sly.android.dialog.room.RoomCountDownPopup::class.java) }
        waitFor { settle(); popup()?.findViewById<View>(R.id.sure)?.isShown == true }
        tap(popup()!!.findViewById(R.id.sure))
        var room: Intent? = null
        waitFor { settle(); room = shadowOf(detail).nextStartedActivity?.takeIf { it.component?.className == PkRoomActivity::class.java.name }; room != null }
        assertEquals("R-7", room!!.getBundleExtra("args")?.getString("login_room_ddid"))
        assertTrue(sent("/japi/yoo/rb/action/send").single().body.contains("opType=1"))
    }

    /** 投降: the owner's surrender asks the check, whose dialog's confirm sends the surrender once; its answer shows no dialog again. */
    @Test
    fun surrenderConfirmSendsTheSurrender() {
        answer("/japi/yoo/v2/room/loginRelayRoom" to """{"ddRid":"R-7","type":0,"userId":41,"imUsername":"41","impassword":"im-41"}""",
            "/japi/yoo/rb/info" to fighting, "/japi/yoo/rb/user/info" to fighting, "/japi/yoo/rb/status" to "{}")
        SharedPreferenceUtil.setUser("""{"uid":41}""")
        val pk = enterPkRoom()
        val dialog = { shown(pk.window.decorView, com.valvavia.sly.android.dialog.room.RoomPkActionPopup::class.java) }
        tap(pk.findViewById(R.id.pk_lost))
        waitFor { dialog()?.findViewById<View>(R.id.button_right)?.isShown == true }
        tap(dialog()!!.findViewById(R.id.button_right))
        waitFor { sent("/japi/yoo/rb/surrender").isNotEmpty() && quiet() }
        settle()
        assertEquals(1, sent("/japi/yoo/rb/surrender/check").size)
        assertTrue("the surrender dialog shows again", dialog() == null)
    }

    // GameManager's PK join and ready.

    /** PK list, 等待加入: a touch on a game's empty blue side joins it (rb/join with its serial); the answer's PK room opens after its room login. */
    @Test
    fun joiningAWaitingGamesEmptySideOpensTheAnswersRoom() {
        answer("/japi/yoo/rb/list" to """{"totalRows":1,"rows":[{"serialNo":"PK-71","redUsers":[{"userId":41,"ddRid":"R-562"}],"blueUsers":[]}]}""",
            "/japi/yoo/rb/join" to """{"ddRid":"R-562"}""", "/japi/yoo/v2/room/loginRelayRoom" to """{"ddRid":"R-562","type":0,"userId":30}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val host = host()
        RoomPKListActivity.start(host)
        val list = opened(host, RoomPKListActivity::class.java)
        tapTheGuideAway(list)
        tap(list.findViewById(R.id.ll_wait_join))
        waitFor { sent("/japi/yoo/rb/list").any { it.query!!.contains("status=1") } && allRows(list.window.decorView, R.id.tv_red_name) == listOf("Red Kite") }
        tapOnceSettled { rowViews<View>(list.window.decorView, R.id.iv_blue_avatar_view).single() }
        var room: Intent? = null
        waitFor { room = shadowOf(list).nextStartedActivity; room != null }
        assertTrue(sent("/japi/yoo/rb/join").single().query!!.contains("serialNo=PK-71"))
        assertTrue(sent("/japi/yoo/v2/room/loginRelayRoom").single().query!!.contains("ddRid=R-562"))
        assertEquals(PkRoomActivity::class.java.name to "R-562", room!!.component?.className to room!!.getBundleExtra("args")?.getString("login_room_ddid"))
    }

    /** 排麦 in a PK room: rb/confirm goes out for the room's PK; its success answer goes on (no crash) to ask the float ball again. */
    @Test
    fun readyInAPkRoomConfirmsItsPkAndAsksTheBallAgain() {
        answer("/japi/yoo/rb/info" to """{"rbSerial":"561","redUsers":[{"userId":41,"level":3,"status":11}],"blueUsers":[]}""",
            "/japi/yoo/rb/confirm" to """{"ddRid":"R-561","supplier":0,"gameName":"Ash Fortress","archiveType":0}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val pk = enterPkRoom()
        waitFor { quiet() }
        val balls = sent("/japi/yoo/game/floatBall").size
        tap(pk.findViewById(R.id.btn_user_queue_h))
        waitFor { sent("/japi/yoo/rb/confirm").isNotEmpty() && quiet() }
        assertTrue(sent("/japi/yoo/rb/confirm").single().query!!.contains("id=561"))
        waitFor { sent("/japi/yoo/game/floatBall").size > balls }
    }

    // The fight panel's score lists, a guest's close, 创建对战's match, the back key.

    /**
     * A PK under way (status 15): rb/fight/info's scores fill the panel's two lists, under 我方 (red, the room owner's team) and 对方.
     * The PK info asked again (rb/status unanswered: 3 s later) says the next round is prepared (12): the panel hides.
     * The guest's room login has no IM account, so no chat room is entered (its entry clears the fight info and asks the PK info).
     * Then the host is ready (13), the opponent still at 12, same serial, no fight info asked: the panel stays hidden.
     */
    @Test
    fun fightInfoFillsBothScoreLists() {
        answer("/japi/yoo/rb/info" to fighting, "/japi/yoo/v2/room/loginRelayRoom" to """{"ddRid":"R-7","type":0,"userId":30,"imUsername":"","impassword":""}""",
            "/japi/yoo/rb/fight/info" to """{"redScores":[{"userId":41,"score":300}],"blueScores":[{"userId":30,"score":120},{"userId":42,"score":80}]}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val pk = enterPkRoom()
        val scores = { id: Int -> allRows(pk.findViewById(id), R.id.value) }
        // The clock stands still (no settle) until the backend answers 12.
        waitFor { scores(R.id.pk_room_fight_red_list).isNotEmpty() && scores(R.id.pk_room_fight_blue_list).isNotEmpty() }
        assertEquals(listOf("300") to listOf("120", "80"), scores(R.id.pk_room_fight_red_list) to scores(R.id.pk_room_fight_blue_list))
        val titles = listOf(R.id.pk_room_fight_red_title_des, R.id.pk_room_fight_blue_title_des).map { pk.findViewById<TextView>(it) }
        assertTrue("the panel shows", titles.all { it.isShown })

        answer("/japi/yoo/rb/info" to fighting.replace("15", "12"), "/japi/yoo/rb/user/info" to fighting.replace("15", "12"))
        waitFor { settle(); pk.findViewById<TextView>(R.id.pk_preview_title).text.toString() == "游戏准备中" }
        // Each PK info answer names the sides again, the room owner known by now.
        assertEquals(listOf("我方", "对方"), titles.map { it.text.toString() })
        assertTrue("the panel hides at 12", titles.none { it.isShown })

        waitFor { quiet() } // at 12 the countdown asks rb/user/info each second: the one asked is answered before the backend takes its next answers
        val ready = fighting.replaceFirst("15", "13").replace("15", "12")
        answer("/japi/yoo/rb/info" to ready, "/japi/yoo/rb/user/info" to ready)
        waitFor { settle(); pk.findViewById<TextView>(R.id.pk_preview_title).text.toString() == "对手准备中" }
        waitFor { quiet() }
        assertTrue("no fight info asked", sent("/japi/yoo/rb/fight/info").isEmpty())
        assertTrue("the panel stays hidden at 13", titles.none { it.isShown })
    }

    // The rooms' player.

    /**
     * A guest while the host fights (15): the room-online answer's token and serial ask for the host's stream (rtmp), which
     * plays in the video box at the top of the room, the window's width and 0.5611 of it high; the bottom bar's 全屏 takes
     * it to full screen, the danmaku area over it 0.2611 of the screen's short side high, and back; so does the back key,
     * the room left open.
     */
    @Test
    fun guestSeesTheHostsStreamInItsBoxAndTheBottomBarTogglesFullScreen() {
        val hostFights = """{"rbSerial":"RB-1","redUsers":[{"userId":41,"level":3,"status":15}],"blueUsers":[{"userId":42,"level":2,"status":15}]}"""
        answer("/japi/yoo/rb/info" to hostFights, "/japi/yoo/rb/user/info" to hostFights, "/japi/yoo/v2/room/info" to """{"identity":4,"serial":"SN-7","token":"tk-7"}""",
            "/japi/yoo/rb/fight/info" to """{"redScores":[{"userId":41,"score":300}],"blueScores":[{"userId":42,"score":80}]}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val pk = enterPkRoom()
        waitFor { sent("/sdk/view/url").isNotEmpty() && quiet() }
        val ask = sent("/sdk/view/url").last().query!!
        assertTrue(ask, ask.contains("serial=SN-7") && ask.contains("tk-7") && ask.contains("viewType=rtmp"))
        val player = pk.findViewById<com.valvavia.sly.android.view.SlyVideoPlayer>(R.id.sly_video_player)
        settle()
        val box = android.graphics.Rect().also { player.getGlobalVisibleRect(it) }
        val width = pk.window.decorView.width
        assertTrue("the player's box is $box", player.isShown && box.width() == width && Math.abs(box.height() - width * 0.5611f) <= 1f && box.bottom < pk.window.decorView.height / 2)
        // The bottom bar's 全屏 (the player holds another fullscreen_img).
        val fullScreen = pk.findViewById<View>(R.id.pk_room_bottom).findViewById<View>(R.id.fullscreen_img)
        tap(fullScreen)
        assertTrue("full screen", player.isFullScreen)
        val danmaku = pk.findViewById<View>(R.id.danmu_area)
        assertTrue(danmaku.isShown && danmaku.layoutParams.height == Math.round(com.valvavia.sly.android.util.ViewUtils.getMinScreenSide() * 0.2611111f))
        tap(fullScreen)
        assertTrue("back from full screen", !player.isFullScreen)
        tap(fullScreen)
        pressBack(pk)
        assertTrue("the back key leaves full screen, the room open", !player.isFullScreen && !pk.isFinishing)
    }

    /** A guest at full screen while the host fights: the operation area's charge tag leaves full screen and opens the pay page. */
    @Test
    fun chargeTagAtFullScreenLeavesFullScreenForThePayPage() {
        val hostFights = """{"rbSerial":"RB-1","redUsers":[{"userId":41,"level":3,"status":15}],"blueUsers":[{"userId":42,"level":2,"status":15}]}"""
        answer("/japi/yoo/rb/info" to hostFights, "/japi/yoo/rb/user/info" to hostFights, "/japi/yoo/v2/room/info" to """{"identity":4,"serial":"SN-7","token":"tk-7"}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val pk = enterPkRoom()
        waitFor { sent("/sdk/view/url").isNotEmpty() && quiet() }
        val player = pk.findViewById<com.valvavia.sly.android.view.SlyVideoPlayer>(R.id.sly_video_player)
        tap(pk.findViewById<View>(R.id.pk_room_bottom).findViewById(R.id.fullscreen_img))
        assertTrue("full screen", player.isFullScreen)
        tap(pk.findViewById(R.id.iv_charge_tag_ht))
        val web = shadowOf(pk).nextStartedActivity
        assertEquals(com.valvavia.sly.android.activity.WebViewActivity::class.java.name, web?.component?.className)
        assertTrue("back from full screen for the pay page", !player.isFullScreen)
    }

    /** A guest: the back key sends the room to the background (it stays open, nothing sent); 关闭 exits it, and the exit's answer closes the room. */
    @Test
    fun guestsCloseClosesTheRoomAndBackKeepsIt() {
        answer("/japi/yoo/rb/info" to """{"rbSerial":"RB-1","onlineId":"ON-7","redUsers":[{"userId":41,"level":3,"status":11}],"blueUsers":[]}""",
            "/japi/yoo/v2/room/live/exit" to """{"roomSerial":"RS-7"}""")
        SharedPreferenceUtil.setUser("""{"uid":30}""")
        val pk = enterPkRoom()
        waitFor { pk.rbSerial != null && quiet() }
        pressBack(pk)
        waitFor { quiet() }
        assertTrue("back closed the room", !pk.isFinishing && sent("/japi/yoo/v2/room/live/exit").isEmpty())
        tap(pk.findViewById(R.id.room_header_action))
        waitFor { pk.isFinishing }
        assertTrue(sent("/japi/yoo/v2/room/live/exit").single().body.contains("onlineId=ON-7"))
    }

    /** The owner's PK 搜索 -> 创建对战: the fast-find popup asks rb/mate and offers the matched game (进入游戏) against its player. */
    @Test
    fun createBattleAsksTheMatchAndShowsIt() {
        answer("/japi/yoo/v2/room/loginRelayRoom" to """{"ddRid":"R-7","type":0,"userId":41,"imUsername":"41","impassword":"im-41"}""",
            "/japi/yoo/rb/mate" to """{"serialNo":"PK-9","users":[{"userId":42,"level":2}],"my":{"userId":41,"level":3}}""")
        SharedPreferenceUtil.setUser("""{"uid":41}""")
        val pk = enterPkRoom()
        waitFor { settle(); pk.findViewById<View>(R.id.pk_prepare_search).isShown }
        // Under the video box at the top, the owner drags the room's page up (slowly: no fling) to 搜索.
        val search = pk.findViewById<View>(R.id.pk_prepare_search)
        generateSequence(search.parent) { it.parent }.filterIsInstance<android.widget.ScrollView>().first().let { drag(it, it.height / 2f, -1.2f, 250) }
        tap(search)
        tapOnceSettled { popupView(pk, R.id.button_right)!! }
        val button = { popupView(pk, R.id.iv_find_finish_btn) as? TextView }
        // The popup shows a result 1 s after it opens (创建对战, no match yet) and again 1 s after rb/mate's answer, which fills the name at once.
        waitFor { settle(); button()?.let { it.isShown && it.text.toString() == "进入游戏" } == true && (popupView(pk, R.id.iv_battle_name) as TextView).text.isNotEmpty() }
        assertEquals(1, sent("/japi/yoo/rb/mate").size)
        assertEquals("进入游戏" to "Blue Fin", button()!!.text.toString() to (popupView(pk, R.id.iv_battle_name) as TextView).text.toString())
    }
}
