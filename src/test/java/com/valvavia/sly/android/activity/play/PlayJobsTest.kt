package com.valvavia.sly.android.activity.play

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.sdk.view.SlyVideoView
import com.valvavia.sly.android.sdk.view.StreamStandInView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Cloud play jobs: a game's detail starts the game the way the app does (GameDetailActivity ->
 * GameManager.startGame -> start tip / start requests -> the play screen connects through the stream
 * stand-in), with the backend stand-in answering from seeds/play.json. The live view's package is
 * instrumented so its System.loadLibrary of the native RTS player (not on this machine) is a no-op.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valvavia.sly.android.sdk.view"])
class PlayJobsTest : SeededJobsTest("play") {

    @Before
    fun setUp() {
        SharedPreferenceUtil.setToken("tok-play")
        // The game manager and float ball are process singletons: each test starts with no game online.
        com.valvavia.sly.android.common.GameFloatBallManager.getInstance().gameFloatBean = null
        com.blankj.utilcode.util.CacheMemoryStaticUtils.remove("connect_detail")
    }

    /** The float-ball service a test started as the app asked; stopped after the test. */
    private var floatService: org.robolectric.android.controller.ServiceController<com.valvavia.sly.android.service.GlobalFloatBallService>? = null

    @After
    fun stopFloatService() { floatService?.destroy() }

    private val gameDetail = "/japi/yoo/game/detail" to """{"id":901,"name":"Sky Forge","info":"","image":"","image_vertical":"",
        "logo":"","tags":"","tip":"","price_txt":"","associated_type":1,"status":1,"start_status":1,"zone_id":0,"collected":false,
        "banner":[],"video":[],"sub_packages":[],"similar":[],"versions":[]}"""

    private fun detail(): GameDetailActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GameDetailActivity.start(host, 901L)
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(GameDetailActivity::class.java, intent).setup().get()
    }

    private fun <T : View> find(v: View, type: Class<T>): T? {
        if (type.isInstance(v)) return type.cast(v)
        if (v is android.view.ViewGroup) (0 until v.childCount).forEach { c -> find(v.getChildAt(c), type)?.let { return it } }
        return null
    }

    /** Starts game 901 from its detail and returns the play screen the start answer opens, connected. */
    private fun playing(): GameDetailActivity {
        val detail = detail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tap(detail.findViewById(R.id.rl_start_game))
        var next: Intent? = null
        waitFor { next = shadowOf(detail).nextStartedActivity; next != null }
        assertEquals(true, next!!.getBooleanExtra("connect_game", false))
        val play = Robolectric.buildActivity(GameDetailActivity::class.java, next).setup().get()
        waitFor { find(play.window.decorView, SlyVideoView::class.java)?.mConnectionState == StreamStandInView.CONNECTED }
        return play
    }

    /** Taps the float ball the loaded game shows (a touch: its listener takes the tap) and returns the menu it opens. */
    /** Opens the float menu and taps its [tab] once the menu holds [shown]; gives the menu. */
    private fun menuPage(play: GameDetailActivity, tab: Int, shown: Int): com.valvavia.sly.android.dialog.FloatSetPopup {
        openMenu(play)
        waitFor { play.getFloatSetPopup()?.findViewById<View>(shown) != null }
        return play.getFloatSetPopup()!!.also { tap(it.findViewById(tab)) }
    }

    private fun openMenu(play: GameDetailActivity): com.valvavia.sly.android.dialog.FloatSetPopup {
        val ball = play.getFloatBallRightView()!!.rootView!!.findViewById<View>(R.id.ball_fl)
        waitFor { settle(); ball.isShown }
        while (true) tap(guideOnTop(play) ?: break) // the first game's guide, over the ball
        tap(ball)
        waitFor { play.getFloatSetPopup()?.isShow == true }
        // A first open shows the novice guide over the menu (FloatSetPopup.onShow): a tap closes each page on top.
        while (true) tap(guideOnTop(play) ?: break)
        return play.getFloatSetPopup()!!
    }

    /** The novice-guide page lying on top of [play]'s screen, if one does. */
    private fun guideOnTop(play: GameDetailActivity): View? {
        settle()
        val decor = play.window.decorView as android.view.ViewGroup
        return (decor.childCount - 1 downTo 0).map { decor.getChildAt(it) }.first { it.visibility == View.VISIBLE }
            .takeIf { it is com.valvavia.sly.android.dialog.NoviceGuidePopup }
    }

    @Test
    fun startingAGameConnectsThePlayScreen() {
        val play = playing()
        assertEquals(StreamStandInView.CONNECTED, find(play.window.decorView, SlyVideoView::class.java)!!.mConnectionState)
        assertTrue(sent("/japi/yoo/game/startTip").single().query!!.contains("gameId=901"))
        assertTrue(sent("/japi/yoo/game/start").single().query!!.contains("gameId=901"))
        waitFor { sent("/japi/yoo/game/quality/submit").isNotEmpty() }
        assertTrue(sent("/japi/yoo/game/quality/submit").all { it.body.contains("arg2=901") })
        // Running, the game goes full screen: its stream fills the window over the page (a touch anywhere reaches it),
        // the float ball over it; back puts the stream back in its place on the page.
        val video = find(play.window.decorView, SlyVideoView::class.java)!!
        val content = play.findViewById<View>(android.R.id.content)
        waitFor { settle(); video.isFullScreen && video.width == content.width }
        assertEquals(content.width to content.height, video.width to video.height)
        // The game shown with its guide: its loading screen closes on the clock (its bar's steps) after the answers.
        waitFor { settle(); quiet() && play.findViewById<View>(R.id.load_game_fl).visibility != View.VISIBLE }
        while (true) tap(guideOnTop(play) ?: break) // the first game's guide, tapped away
        tap(video)
        assertTrue(video.input.isNotEmpty())
        tap(play.getFloatBallRightView()!!.rootView!!.findViewById(R.id.ball_fl))
        waitFor { play.getFloatSetPopup()?.isShow == true }
        while (true) tap(guideOnTop(play) ?: break) // the menu's first-time guide
        tap(play.getFloatSetPopup()!!.findViewById(R.id.close_img))
        settle() // the menu closes
        for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP)) // the back key
            play.window.decorView.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK))
        settle()
        assertTrue(!video.isFullScreen && generateSequence(video.parent) { it.parent }.any { it === play.findViewById<View>(R.id.sly_video_player) })
        assertTrue("the stream in the head is ${video.width}x${video.height}", video.isShown && video.width > 0 && video.height > 0)
        assertTrue(!play.findViewById<View>(R.id.loading_game_status).isShown) // the game shown, no spinner over the page
    }

    @Test
    fun floatBallMenuSwitchesThePictureQuality() {
        val play = playing()
        val popup = menuPage(play, R.id.gp_picture_fl, R.id.pl_quality_03)
        tap(popup.findViewById(R.id.pl_quality_03))
        waitFor { sent("/japi/yoo/game/quality/submit").any { it.body.contains("quality=3") } }
        waitFor { popup.findViewById<View>(R.id.pl_quality_03).isSelected }
        assertTrue(popup.findViewById<View>(R.id.pl_quality_03).isSelected)
        assertTrue(sent("/japi/yoo/game/quality/submit").any { it.body.contains("quality=3") && it.body.contains("arg2=901") })
    }

    @Test
    fun microphoneSwitchInTheFloatMenuMutesTheGameWhenTurnedOff() {
        val play = playing()
        val popup = menuPage(play, R.id.gp_picture_fl, R.id.game_microphone_switch)
        val mic = popup.findViewById<android.widget.Switch>(R.id.game_microphone_switch)
        val video = find(play.window.decorView, SlyVideoView::class.java)!!
        tap(mic) // on: only the microphone view changes
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(mic.isChecked && video.isAudioEnabled)
        tap(mic) // off: the game's sound is cut as well
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, video.isAudioEnabled)
    }

    /** 开房 in the float menu while playing: the room form's 开启 opens a room on the running game; the menu closes, its room tab then holds the room's settings. */
    @Test
    fun openRoomInTheFloatMenuOpensARoomOnTheRunningGame() {
        val play = playing()
        // The play screen asks for landscape (requestedOrientation); its window turns as a device's does, and 开播 below is tapped there.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land")
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowViewRootImpl>(play.window.decorView.parent).callDispatchResized()
        val menu = openMenu(play)
        tap(menu.findViewById(R.id.gp_room_fl))
        waitFor { menu.findViewById<android.widget.TextView>(R.id.et_room_name)?.text?.toString() == "Forge Hall" }
        // The picked type and mode (普通房间, 4人模式) look unlike the others: their own background and text colour.
        fun looks(id: Int) = menu.findViewById<android.widget.TextView>(id)
            .let { (it.background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor to it.currentTextColor }
        assertTrue(listOf(R.id.tv_type_normal to R.id.tv_type_sixteen, R.id.tv_mode_four to R.id.tv_mode_two)
            .all { (picked, other) -> looks(picked).first != looks(other).first && looks(picked).second != looks(other).second })
        answer("/japi/yoo/game/floatBall" to """{"ballStatus":1,"onlineGame":{"gameId":901,"status":5,"isHasGameOnline":true},"onlineRoom":{"ddRid":"R-901"}}""") // the ball once the room is open
        Thread.sleep(1_000) // the ball refreshes at most once a second (GameFloatBallManager.dispatchThrottled)
        tapOnceSettled { menu.findViewById(com.synenix.cloudgame.R.id.start_relay) }
        waitFor { !menu.isShow && sent("/japi/yoo/game/floatBall").isNotEmpty() && quiet() }
        val body = sent("/japi/yoo/v2/room/start").single().body
        assertTrue(body, body.contains("gameId=901") && body.contains("roomType=0") && body.contains("mode=4") && body.contains("roomName=Forge"))
        tap(openMenu(play).findViewById(R.id.gp_room_fl))
        val settings = { play.supportFragmentManager.findFragmentByTag("room_setting")?.isVisible == true }
        waitFor { settle(); settings() }
        assertTrue(settings())
    }

    /** 攻略 in the float menu: a guide group's row folds and unfolds its guides (its arrow turns); a guide's 小窗口 shows the post in a small window over the game. */
    @Test
    fun guideGroupsInTheFloatMenuFoldAndAGuideOpensInASmallWindow() {
        val play = playing()
        val menu = openMenu(play)
        tap(menu.findViewById(R.id.gp_guide_fl))
        waitFor { rowViews<View>(menu, R.id.group_name).isNotEmpty() }
        val name = rowViews<android.widget.TextView>(menu, R.id.group_name).single()
        val guides = (name.parent.parent as View).findViewById<View>(com.synenix.cloudgame.R.id.recycler_view)
        val arrow = { res: Int -> (name.parent as View).findViewById<android.widget.ImageView>(R.id.expand_img).drawable.constantState == play.getDrawable(res)!!.constantState }
        assertEquals("新手航线", name.text.toString())
        tap(name)
        assertTrue(!guides.isShown && arrow(R.drawable.gm_arrow_down))
        tap(name)
        assertTrue(guides.isShown && arrow(R.drawable.gm_arrow_up))
        tapOnceSettled { rowViews<View>(guides, R.id.normal_name).single() }
        var small: View? = null
        waitFor { small = play.window.decorView.findViewById(R.id.float_window_tv); small?.isShown == true }
        tap(small!!)
        waitFor { settle(); play.window.decorView.findViewById<android.widget.TextView>(R.id.tv_post_title)?.text?.toString() == "起航要点" }
        assertTrue(play.window.decorView.findViewById<View>(R.id.drag_ll).isShown && play.getFloatSetPopup()?.isShow != true)
    }

    /** 攻略 in the float menu: the guide's row opens its post in the drawer; gives the drawer's post page. */
    private fun guidePost(play: GameDetailActivity): com.valvavia.sly.android.fragment.PostDetailFragment {
        // The play screen asks for landscape (requestedOrientation); its window turns as a device's does.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land")
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowViewRootImpl>(play.window.decorView.parent).callDispatchResized()
        val menu = openMenu(play)
        tap(menu.findViewById(R.id.gp_guide_fl))
        waitFor { rowViews<View>(menu, R.id.group_name).isNotEmpty() }
        val guides = (rowViews<View>(menu, R.id.group_name).single().parent.parent as View).findViewById<View>(com.synenix.cloudgame.R.id.recycler_view)
        tapOnceSettled { rowViews<View>(guides, R.id.normal_name).single() }
        var page: com.valvavia.sly.android.fragment.PostDetailFragment? = null
        waitFor { settle(); page = play.supportFragmentManager.fragments.filterIsInstance<com.valvavia.sly.android.fragment.PostDetailFragment>()
            .firstOrNull(); page?.binding?.root?.isShown == true && quiet() }
        return page!!
    }

    /** The guide's post page is ready before the post's answer comes (a slow answer): a tap on the post's picture still opens it. */
    @Test
    fun aGuidePostWhosePageIsReadyFirstOpensItsPictureWhenTapped() {
        val picture = "http://127.0.0.1:9/a.png"
        answer("/japi/yoo/post/item" to """{"id":77,"title":"起航要点","content":"<p><img src='$picture'></p>","images":["$picture"],
            "self":false,"user":{"id":9,"nickname":"Rin"}}""")
        val play = playing()
        // The page calls isReady() as soon as the post page is made, before the post's answer is handled.
        play.supportFragmentManager.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
            override fun onFragmentActivityCreated(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment, savedInstanceState: android.os.Bundle?) {
                if (f !is com.valvavia.sly.android.fragment.PostDetailFragment) return
                (shadowOf(f.binding!!.richEditor).getJavascriptInterface("android") as com.valvavia.sly.android.fragment.PostDetailFragment.JsBridge).isReady()
            }
        }, true)
        val page = guidePost(play)
        val editor = page.binding!!.richEditor
        assertEquals("起航要点", page.binding!!.tvTitle.text.toString())
        val before = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        shadowOf(editor).webViewClient.shouldOverrideUrlLoading(editor, "re-image://$picture") // the page reports the picture's tap
        settle()
        val viewer = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue("no picture shown", viewer !== before && viewer.isShowing && find(viewer.window!!.decorView, com.soltetor.imageviewer.view.DialogView::class.java) != null)
    }

    /**
     * A guide whose post the server no longer has (deleted): 关注 on its page does nothing, the game goes on. A unit case
     * of the click: the drawer (PostDetailPopup) is only as wide as its top bar (131 px), so 关注 lies outside the window.
     */
    @Test
    fun followOnAGuidePostThatFailedToLoadDoesNothing() {
        answerWhole("/japi/yoo/post/item" to """{"errcode":404,"errmsg":"帖子已删除","data":null}""")
        val play = playing()
        val page = guidePost(play)
        page.binding!!.tvFollow.performClick()
        settle()
        assertTrue(sent("/japi/yoo/follower/save").isEmpty() && !play.isFinishing)
    }

    @Test
    fun exitFromTheFloatMenuEndsTheGame() {
        val play = playing()
        waitFor { sent("/japi/yoo/game/floatBall").isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        openMenu(play)
        waitFor { play.getFloatSetPopup()?.findViewById<View>(R.id.gp_exit_fl) != null }
        tap(play.getFloatSetPopup()!!.findViewById(R.id.gp_exit_fl))
        var ok: View? = null
        waitFor { ok = com.blankj.utilcode.util.ActivityUtils.getActivityList().firstNotNullOfOrNull { it.window.decorView.rootView.findViewById<View>(R.id.btn_ok) }; ok != null }
        tap(ok!!)
        waitFor { sent("/japi/yoo/game/over").isNotEmpty() }
        assertTrue(sent("/japi/yoo/game/over").single().query!!.contains("id=901"))
    }

    /** The control page's mouse sensitivity: the bar shows the sensitivity times ten, and the game keeps the shown value over ten. */
    @Test
    fun mouseSensitivityPickedOnTheControlPageIsKeptAsShownOverTen() {
        val play = playing()
        val popup = menuPage(play, R.id.gp_control_fl, R.id.gp_control_fl)
        tap(popup.findViewById(R.id.cl_ms_seekbar))
        val shown = popup.findViewById<android.widget.TextView>(R.id.cl_ms_tv).text.toString().toInt()
        val video = find(play.window.decorView, SlyVideoView::class.java)!!
        assertEquals(shown / 10f, video.gameConfigInfo.mouseSensity, 0.001f)
    }

    @Test
    fun keyLayoutListFromTheFloatMenuAppliesTheChosenLayout() {
        val play = playing()
        openMenu(play)
        waitFor { play.getFloatSetPopup()?.findViewById<View>(R.id.cl_all_tv) != null }
        tap(play.getFloatSetPopup()!!.findViewById(R.id.cl_all_tv)) // no list yet: the app asks for it
        waitFor { play.getFloatSetPopup()!!.mVbList != null }
        assertTrue(sent("/japi/yoo/voice/box/list").single().query!!.contains("roomId="))
        openMenu(play)
        tap(play.getFloatSetPopup()!!.findViewById(R.id.cl_all_tv))
        var list: androidx.recyclerview.widget.RecyclerView? = null
        waitFor { list = find(play.window.decorView, com.valvavia.sly.android.dialog.MyKeyListPopup::class.java)
            ?.findViewById(com.synenix.cloudgame.R.id.recycler_view); (list?.childCount ?: 0) > 0 }
        val rows = (0 until list!!.childCount).map { list!!.getChildAt(it) }
        assertEquals(listOf("Archer keys", "Mage keys", "Rogue keys", play.getString(R.string.app_keyboard_mouse)),
            rows.map { it.findViewById<android.widget.TextView>(R.id.item_name).text.toString() })
        tapOnceSettled { list!!.getChildAt(1) }
        shadowOf(Looper.getMainLooper()).idle()
        val video = find(play.window.decorView, SlyVideoView::class.java)!!
        assertEquals("personal_1_8_1", video.gameConfigInfo.currentUseKey)
        // A custom layout's settings icon opens that layout's editor (customSet).
        tapOnceSettled { list!!.getChildAt(0).findViewById(R.id.item_set_fl) }
        assertTrue(video.isCustomSetKey)
    }

    @Test
    fun aStartAnsweredWithAQueueShowsTheQueuePopupAndLeavingItAsksForTheStayOffer() {
        answer("/japi/yoo/game/start" to """{"supplier":1,"gameName":"Sky Forge"}""", gameDetail,
            "/japi/yoo/game/floatBall" to """{"ballStatus":1,"onlineGame":{"gameId":901,"gameName":"Sky Forge","status":1,"sort":3,
                "clientType":"android","isHasGameOnline":true}}""",
            "/japi/yoo/card/list" to """{"total":1,"data":[{"id":77,"goods_type":3,"goods_title":"Fast pass","remain":1}]}""",
            "/japi/yoo/user/card/activate" to "{}")
        val detail = detail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tap(detail.findViewById(R.id.rl_start_game))
        val balls = com.valvavia.sly.android.common.GameFloatBallManager.getInstance()
        waitFor { balls.gameFloatBean?.onlineGame?.status == 1 }
        // The user goes on to the game ranking; the float-ball service the app started lays the queued game's ball there:
        // small, at the screen's right edge, its queue place readable. A tap on it opens the game's detail.
        val started = generateSequence { shadowOf(detail.application).nextStartedService }
            .first { it.component?.className == com.valvavia.sly.android.service.GlobalFloatBallService::class.java.name }
        floatService = Robolectric.buildService(com.valvavia.sly.android.service.GlobalFloatBallService::class.java, started).create()
        val main = Robolectric.buildActivity(com.valvavia.sly.android.activity.HomeGameRankListActivity::class.java).setup().get()
        var ball: View? = null
        fun hint() = (ball?.parent?.parent?.parent as? View)?.findViewById<android.widget.TextView>(R.id.tv_hint)
        waitFor { settle(); ball = main.window.decorView.findViewById(R.id.civ_game); ball?.isShown == true && hint()?.text?.isNotEmpty() == true }
        val floatBall = ball!!.parent.parent.parent as View
        val at = IntArray(2).also { floatBall.getLocationInWindow(it) }
        assertTrue("float ball at ${at[0]}, ${floatBall.width} wide", floatBall.width < 200 && at[0] + floatBall.width > 600)
        assertTrue(hint()!!.text.toString() == "排 3 位" && hint()!!.background != null)
        tap(ball!!)
        var next: Intent? = null
        waitFor { next = shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == GameDetailActivity::class.java.name }; next != null }
        val queued = Robolectric.buildActivity(GameDetailActivity::class.java, next).setup().get()
        waitFor { if (quiet()) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) // the detail posts its queue check; the ball polls each 5 s
            queued.getFastInBottomPopup()?.findViewById<View>(R.id.btn_leave_sort)?.isShown == true }
        assertEquals("3", queued.getFastInBottomPopup()!!.findViewById<android.widget.TextView>(R.id.tv_sort_value).text.toString())
        queued.findViewById<android.widget.TextView>(R.id.tv_start_game).let { // 排队中 in light text on the purple button
            assertTrue(it.text.toString() == "排队中" && android.graphics.Color.luminance(it.currentTextColor) > 0.8f) }
        // The fast-in card the user holds is used from its row: the card is activated and the queue shows the tip.
        waitFor { queued.getFastInBottomPopup()!!.findViewById<View>(R.id.btn_use)?.isShown == true }
        tapOnceSettled { queued.getFastInBottomPopup()!!.findViewById(R.id.btn_use) } // the card row may be bound again while settling
        waitFor { settle(); queued.getString(R.string.fast_in_card_use_success) in toasts() } // the card is activated 100 ms after the tap
        assertTrue(sent("/japi/yoo/user/card/activate").single().query!!.let { it.contains("id=77") && it.contains("code=3") })
        answerWhole("/japi/yoo/section/goods" to """{"errcode": 5003, "errmsg": "busy", "data": null}""", keep = true)
        // The float ball's next answer (its refresh after the card's use, or its 5 s poll), still the queued game: the user stays in the fast queue.
        waitFor { sent("/japi/yoo/game/floatBall").isNotEmpty() && quiet() }
        settle()
        val popup = queued.getFastInBottomPopup()!!
        assertTrue(popup.fast == 1 && popup.findViewById<View>(R.id.btn_leave_sort).isShown)
        tapOnceSettled { popup.findViewById(R.id.btn_leave_sort) }
        waitFor { sent("/japi/yoo/section/goods").isNotEmpty() }
        assertTrue(sent("/japi/yoo/section/goods").single().query!!.contains("goodsKey=queue_detainment_goods"))
        // No stay offer to be had (request 4147 refused): the queue's exit popup asks for the games it recommends.
        waitFor { sent("/japi/yoo/section/recommend").isNotEmpty() }
        assertTrue(sent("/japi/yoo/section/recommend").single().query!!.contains("game_queue_and_exit_recommend"))
    }

    @Test
    fun shareKeyInTheFloatMenuOpensTheKeyLayoutChoiceWithThePlayersLayouts() {
        answer(gameDetail, "/japi/yoo/user/night/play/defaults/set" to """[{"configId":7,"gameId":901,"mode":1,"name":"Archer keys","version":2}]""")
        val play = playing()
        waitFor { play.getGameDetail() != null }
        openMenu(play)
        waitFor { play.getFloatSetPopup()?.findViewById<View>(R.id.share_key_tv) != null }
        tap(play.getFloatSetPopup()!!.findViewById(R.id.share_key_tv))
        val intent = shadowOf(play).nextStartedActivity
        assertEquals(com.valvavia.sly.android.activity.SelectVkActivity::class.java.name, intent.component!!.className)
        val select = Robolectric.buildActivity(com.valvavia.sly.android.activity.SelectVkActivity::class.java, intent).setup().get()
        var list: androidx.recyclerview.widget.RecyclerView? = null
        waitFor { list = select.findViewById(R.id.select_vk_rv); (list?.childCount ?: 0) > 0 }
        assertEquals("Archer keys", list!!.getChildAt(0).findViewById<android.widget.TextView>(R.id.item_name).text.toString())
    }

    @Test
    fun restartInTheFloatMenusRepairReconnectsTheGame() {
        val play = playing()
        waitFor { sent("/japi/yoo/game/quality/submit").isNotEmpty() }
        val before = sent("/japi/yoo/game/quality/submit").size
        openMenu(play)
        waitFor { play.getFloatSetPopup()?.findViewById<View>(R.id.fp_repair_tv) != null }
        tap(play.getFloatSetPopup()!!.findViewById(R.id.fp_repair_tv))
        var restart: View? = null
        waitFor { restart = com.blankj.utilcode.util.ActivityUtils.getActivityList().firstNotNullOfOrNull { it.window.decorView.rootView.findViewById<View>(R.id.restart_fl) }; restart != null }
        tap(restart!!)
        waitFor { sent("/japi/yoo/game/quality/submit").size > before }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(before + 1, sent("/japi/yoo/game/quality/submit").size) // one connect, one quality
    }

    /** The detail's rooms: a room's row enters the room, and the answered room login opens the room screen. */
    @Test
    fun aRoomRowOnTheDetailEntersTheRoom() {
        answer(gameDetail, "/japi/yoo/v2/room/relay/list" to """{"totalRows":1,"rows":[{"ddRid":"R55","roomName":"Racer Lounge","gameName":"Sky Forge","userId":"9001"}]}""",
            "/japi/yoo/v2/room/enter" to """{"ddRid":"R55","gameMode":2,"imUsername":"30","impassword":"im-30"}""")
        val detail = detail()
        val root = detail.window.decorView
        waitFor { rowViews<View>(root, R.id.item_room_name).isNotEmpty() }
        val row = { rowViews<View>(root, R.id.item_room_name).first() }
        settle()
        detail.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_detail_two).takeIf { it.isShown }?.let { tap(it.getTabAt(0)!!.view) } // the header taller than the screen: its lower tab strip
        for (i in 1..12) if (IntArray(2).also(row()::getLocationInWindow)[1] + row().height > root.height * 0.9f) drag(detail.findViewById(R.id.view_pager), 50f, root.height * -0.05f, 10) // the list is dragged, as a finger scrolls it
        tapOnceSettled { row() }
        var room: Intent? = null
        waitFor { settle(); room = shadowOf(detail).nextStartedActivity?.takeIf { it.component?.className == com.valvavia.sly.android.activity.room.RoomDetailActivityV2::class.java.name }; room != null }
        assertEquals(com.valvavia.sly.android.activity.room.RoomDetailActivityV2::class.java.name, room?.component?.className)
        assertTrue(sent("/japi/yoo/v2/room/enter").single().query!!.contains("ddRid=R55"))
    }

    /** 修复's 联系客服 asks for the customer service and opens its page. */
    @Test
    fun contactInTheFloatMenusRepairOpensTheCustomerService() {
        val play = playing()
        openMenu(play)
        waitFor { play.getFloatSetPopup()?.findViewById<View>(R.id.fp_repair_tv) != null }
        tap(play.getFloatSetPopup()!!.findViewById(R.id.fp_repair_tv))
        var contact: View? = null
        waitFor { contact = com.blankj.utilcode.util.ActivityUtils.getActivityList().firstNotNullOfOrNull { it.window.decorView.rootView.findViewById<View>(R.id.cs_tv) }; contact != null }
        tap(contact!!)
        var page: Intent? = null
        waitFor { page = shadowOf(play).nextStartedActivity?.takeIf { it.component?.className == com.valvavia.sly.android.activity.WebViewActivity::class.java.name }; page != null }
        assertEquals("https://kf.example/chat", page!!.getStringExtra("url"))
    }

    /** A game with archives: the reopened float menu asks for its shared archives (4139) and lists them under a blank head row. */
    @Test
    fun reopeningTheFloatMenuListsTheGamesSharedArchives() {
        answer("/japi/yoo/game/start" to """{"supplier":1,"archiveType":1,"gameName":"Sky Forge","connectInfo":{"token":"stream-tok-901","serial":"S-901","viewType":"pc"}}""",
            "/japi/yoo/paging/defaults/set" to """{"totalRows":2,"rows":[{"shareNo":"A-1"},{"shareNo":"A-2"}]}""")
        val play = playing()
        tap(openMenu(play).findViewById(R.id.close_img))
        openMenu(play)
        waitFor { play.getFloatSetPopup()!!.myGameShareArchiveList != null }
        assertEquals(listOf(null, "A-1", "A-2"), play.getFloatSetPopup()!!.myGameShareArchiveList!!.map { it.shareNo })
        assertEquals(1, sent("/japi/yoo/paging/defaults/set").size)
    }

    /** The texts of the text views under [v]. */
    private fun texts(v: View): List<String> = if (v is android.widget.TextView) listOf(v.text.toString())
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()

    @Test
    fun tappingTheFloatBallOpensTheFloatMenu() {
        val play = playing()
        // Once loaded, the game asks its time left: a free game's entry tip shows, and the menu shows the time.
        waitFor { settle(); toasts().any { it.contains(play.getString(R.string.free_game_toast_msg)) } }
        val menu = openMenu(play)
        waitFor { menu.findViewById<android.widget.TextView>(R.id.gp_available_yoodo).text.toString() == "12" }
        assertEquals(com.valvavia.sly.android.util.AppUtil.covertTime(300), menu.findViewById<android.widget.TextView>(R.id.gp_available_time).text.toString())
        assertEquals("可挂机时长：2.0小时", menu.findViewById<android.widget.TextView>(R.id.canHookDuration).text.toString())
    }

    @Test
    fun aRunningHangUpShowsItsBannerAndTheMenuOffersToEndIt() {
        answer("/japi/yoo/game/duration" to """{"type":0,"durationMin":300,"yoodo":"12","hasHook":1,"hook":1,"onHookDuration":45,"hookDuration":120}""")
        val play = playing()
        var banner: android.widget.TextView? = null
        waitFor { settle(); banner = play.window.decorView.findViewById(R.id.total_hook_time); banner?.isShown == true }
        assertEquals(com.valvavia.sly.android.util.AppUtil.covertTime(45), banner!!.text.toString())
        val end = openMenu(play).findViewById<android.widget.TextView>(R.id.open_hook_tv)
        waitFor { end.text.toString() == "结束挂机" }
        assertEquals("结束挂机", end.text.toString())
        assertTrue(sent("/japi/yoo/game/over").isEmpty())
    }

    @Test
    fun theFloatMenuKeepsTheGameOnAndClosingItResumesTheStream() {
        val play = playing()
        openMenu(play)
        waitFor { play.getFloatSetPopup()?.findViewById<View>(R.id.open_hook_tv) != null }
        tap(play.getFloatSetPopup()!!.findViewById(R.id.gp_picture_fl))
        tap(play.getFloatSetPopup()!!.findViewById(R.id.open_hook_tv)) // a non-member's hang-up
        waitFor { texts(play.window.decorView).contains("会员特权") }
        assertTrue(texts(play.window.decorView).contains("会员特权"))
        tap(find(play.window.decorView, com.valvavia.sly.android.dialog.CommonPopupV2::class.java)!!.findViewById(R.id.btn_cancel))
        tap(play.getFloatSetPopup()!!.findViewById(R.id.close_img))
        assertTrue(sent("/japi/yoo/game/over").isEmpty())
        val video = find(play.window.decorView, SlyVideoView::class.java)!!
        assertEquals(StreamStandInView.CONNECTED, video.mConnectionState) // touches reach the game again
    }

    @Test
    fun aRefusedStartShowsTheServersMessage() {
        // The seed's answers, but the start refused with an error code and its message.
        answerWhole("/japi/yoo/game/start" to """{"errcode":3107,"errmsg":"No seat free, try later","data":null}""")
        val detail = detail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tap(detail.findViewById(R.id.rl_start_game))
        waitFor { toasts().any { it.contains("No seat free, try later") } }
        assertEquals(1, sent("/japi/yoo/game/start").size)
    }

    @Test
    fun aSignedOutStartOpensTheLogInInsteadOfStarting() {
        SharedPreferenceUtil.setToken("")
        val detail = detail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tap(detail.findViewById(R.id.rl_start_game))
        assertEquals(com.valvavia.sly.android.activity.LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        assertTrue(sent("/japi/yoo/game/startTip").isEmpty())
    }

    @Test
    fun aStartTipShowsInTheTipPopupAndItsOkStartsTheGame() {
        answer("/japi/yoo/game/startTip" to """{"gameId":901,"tip":"Bring a game pad","yoodoText":"1 bean an hour"}""")
        val detail = detail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tap(detail.findViewById(R.id.rl_start_game))
        var tip: com.valvavia.sly.android.dialog.GameTipPopup? = null
        waitFor { tip = find(detail.window.decorView, com.valvavia.sly.android.dialog.GameTipPopup::class.java); tip?.isShow == true }
        val message = tip!!.findViewById<android.widget.TextView>(com.synenix.cloudgame.R.id.message_tv)
        assertEquals("Bring a game pad", message.text.toString())
        val panel = message.parent as View // the tip, its cost line and buttons sit on a padded panel, not on the page
        assertTrue(panel.background != null && panel.paddingTop > 0 && panel.height < detail.window.decorView.height / 2)
        assertTrue(sent("/japi/yoo/game/start").isEmpty())
        tap(tip!!.findViewById(com.synenix.cloudgame.R.id.btn_ok))
        waitFor { sent("/japi/yoo/game/start").isNotEmpty() }
        assertTrue(sent("/japi/yoo/game/start").single().query!!.contains("gameId=901"))
    }

    // Leaving the cloud play queue.

    /** Game 901 started into the queue (the ball's game at status 1) and its detail opened again from the ball: the queue popup shows. */
    private fun queuedDetail(vararg more: Pair<String, String>): GameDetailActivity {
        answer("/japi/yoo/game/start" to """{"supplier":1,"gameName":"Sky Forge"}""", gameDetail, "/japi/yoo/game/cancelQue" to "{}",
            "/japi/yoo/game/floatBall" to """{"ballStatus":1,"onlineGame":{"gameId":901,"gameName":"Sky Forge","status":1,"sort":3,"clientType":"android","isHasGameOnline":true}}""", *more)
        val detail = detail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tap(detail.findViewById(R.id.rl_start_game))
        waitFor { com.valvavia.sly.android.common.GameFloatBallManager.getInstance().gameFloatBean?.onlineGame?.status == 1 }
        val started = generateSequence { shadowOf(detail.application).nextStartedService }
            .first { it.component?.className == com.valvavia.sly.android.service.GlobalFloatBallService::class.java.name }
        floatService = Robolectric.buildService(com.valvavia.sly.android.service.GlobalFloatBallService::class.java, started).create()
        val main = Robolectric.buildActivity(com.valvavia.sly.android.activity.HomeGameRankListActivity::class.java).setup().get()
        var ball: View? = null
        waitFor { settle(); ball = main.window.decorView.findViewById(R.id.civ_game); ball?.isShown == true }
        tap(ball!!)
        var next: Intent? = null
        waitFor { next = shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == GameDetailActivity::class.java.name }; next != null }
        val queued = Robolectric.buildActivity(GameDetailActivity::class.java, next).setup().get()
        waitFor { if (quiet()) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            queued.getFastInBottomPopup()?.findViewById<View>(R.id.btn_leave_sort)?.isShown == true }
        tapOnceSettled { queued.getFastInBottomPopup()!!.findViewById(R.id.btn_leave_sort) }
        startsBeforeLeaving = sent("/japi/yoo/game/start").size
        return queued
    }

    private var startsBeforeLeaving = 0

    /** The game left the queue: game/cancelQue for 901 went out, and no start since 离开排队. */
    private fun leftTheQueue() {
        waitFor { sent("/japi/yoo/game/cancelQue").isNotEmpty() && quiet() }
        assertTrue(sent("/japi/yoo/game/cancelQue").single().query!!.contains("id=901"))
        assertEquals(startsBeforeLeaving, sent("/japi/yoo/game/start").size)
    }

    /** 离开排队 with no stay offer: the exit popup's 确定 leaves the queue. */
    @Test
    fun leavingTheQueueWithNoStayOfferCancelsTheQueue() = exitPopupsOkLeavesTheQueue()

    /** The same with no games to recommend (section/recommend answers an empty list): the popup shows without its games. */
    @Test
    fun leavingTheQueueWithNoGamesToRecommendCancelsTheQueue() = exitPopupsOkLeavesTheQueue("/japi/yoo/section/recommend" to "[]")

    private fun exitPopupsOkLeavesTheQueue(vararg more: Pair<String, String>) {
        val queued = queuedDetail("/japi/yoo/section/goods" to """{"goods":[]}""", *more)
        var exit: com.valvavia.sly.android.dialog.GameSortQueueExitPopup? = null
        waitFor { exit = find(queued.window.decorView, com.valvavia.sly.android.dialog.GameSortQueueExitPopup::class.java); exit?.isShow == true }
        tap(exit!!.findViewById(com.synenix.cloudgame.R.id.btn_ok))
        leftTheQueue()
    }

    /** 离开排队 with a stay offer: the offer shows the place the channel size answers (预计排 N 位); its 退出排队 leaves the queue. */
    @Test
    fun leavingTheQueueShowsTheStayOfferWithItsPlaceAndItsExitCancelsTheQueue() {
        val queued = queuedDetail("/japi/yoo/section/goods" to """{"goods":[{"code":"Q-7","title":"速进卡·周卡","type":5}]}""",
            "/japi/yoo/game/gameChannelSize" to """{"isFast":3,"preSort":5}""")
        var offer: com.valvavia.sly.android.dialog.CommonPopupV2? = null
        waitFor { offer = find(queued.window.decorView, com.valvavia.sly.android.dialog.CommonPopupV2::class.java); offer?.isShow == true }
        assertTrue(sent("/japi/yoo/game/gameChannelSize").single().query!!.contains("isFast=3"))
        assertTrue(texts(offer!!).toString(), "推荐 速进卡·周卡，可享VVIP专属加速通道，预计排 6 位" in texts(offer!!))
        tap(offer!!.findViewById(com.synenix.cloudgame.R.id.btn_cancel))
        leftTheQueue()
    }

    // The controls around a running game.

    /** Starts 901 from its detail with the float ball answering [ball]; returns the game ranking, where the ball the app's float-ball service lays shows. */
    private fun ballOnTheRanking(ball: String): Activity {
        answer("/japi/yoo/game/start" to """{"supplier":1,"gameName":"Sky Forge"}""", gameDetail, "/japi/yoo/game/floatBall" to ball)
        val detail = detail()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tap(detail.findViewById(R.id.rl_start_game))
        waitFor { com.valvavia.sly.android.common.GameFloatBallManager.getInstance().gameFloatBean != null }
        val started = generateSequence { shadowOf(detail.application).nextStartedService }
            .first { it.component?.className == com.valvavia.sly.android.service.GlobalFloatBallService::class.java.name }
        floatService = Robolectric.buildService(com.valvavia.sly.android.service.GlobalFloatBallService::class.java, started).create()
        val ranking = Robolectric.buildActivity(com.valvavia.sly.android.activity.HomeGameRankListActivity::class.java).setup().get()
        waitFor { settle(); ranking.window.decorView.findViewById<View>(R.id.civ_game)?.isShown == true }
        return ranking
    }

    @Test
    fun theCrossScreenPopupsOkStartsTheGameOnThisDevice() {
        val ranking = ballOnTheRanking("""{"ballStatus":1,"onlineGame":{"gameId":901,"status":5,"clientType":"pc","isHasGameOnline":true}}""")
        tap(ranking.window.decorView.findViewById(R.id.civ_game))
        var ok: View? = null
        waitFor { settle(); ok = ranking.window.decorView.findViewById(R.id.btn_ok); ok?.isShown == true }
        tap(ok!!)
        waitFor { sent("/japi/yoo/game/start").size == 2 }
        assertTrue(sent("/japi/yoo/game/start").last().query!!.contains("gameId=901"))
    }

    @Test
    fun standbyTimeFromTheFloatMenuIsSetAndShownPicked() {
        val menu = openMenu(playing())
        tap(menu.findViewById(R.id.gp_picture_fl))
        tap(menu.findViewById(R.id.sl_time_03))
        waitFor { menu.findViewById<View>(R.id.sl_time_03).isSelected }
        assertTrue(sent("/japi/yoo/game/op/time/set").any { it.body.contains("standbyTime=3") && it.body.contains("id=901") })
        waitFor { settle(); toasts().any { it.contains("已为您切换15分钟待机时长") } } // 15分钟 named in the tip
    }

    @Test
    fun theKeyboardTextSwitchTakesTheDelayViewsKeysAway() {
        val play = playing()
        val keys = listOf(R.id.keyboard_tv, R.id.text_tv).map { play.window.decorView.findViewById<View>(it) }
        val menu = openMenu(play)
        tap(menu.findViewById(R.id.gp_picture_fl))
        val switch = menu.findViewById<android.widget.Switch>(R.id.keyboard_text_switch)
        assertTrue(switch.isChecked && keys.all { it.isShown })
        tap(switch) // off
        assertTrue(!switch.isChecked && keys.none { it.isShown })
        tap(switch) // on again
        assertTrue(keys.all { it.isShown })
    }

    @Test
    fun theDelayViewOverTheGameOpensTheKeyboardAndTheTextInput() {
        val play = playing()
        val video = find(play.window.decorView, SlyVideoView::class.java)!!
        waitFor { settle(); video.isFullScreen && quiet() && play.findViewById<View>(R.id.load_game_fl).visibility != View.VISIBLE } // the game shown, its guide with it
        while (true) tap(guideOnTop(play) ?: break) // the first game's guide, tapped away
        val ime = play.getSystemService(android.view.inputmethod.InputMethodManager::class.java)
        for (id in listOf(R.id.keyboard_tv, R.id.text_tv)) {
            ime.hideSoftInputFromWindow(video.windowToken, 0) // the keyboard put away
            tap(play.window.decorView.findViewById(id))
            assertTrue(shadowOf(ime).isSoftInputVisible)
        }
    }

    @Test
    fun theFloatBallsHintGoesWithTheGame() {
        val ranking = ballOnTheRanking("""{"ballStatus":1,"onlineGame":{"gameId":901,"status":1,"sort":3,"clientType":"android","isHasGameOnline":true}}""")
        val hint = ranking.window.decorView.findViewById<android.widget.TextView>(R.id.tv_hint)
        waitFor { settle(); hint.isShown && hint.text.toString() == "排 3 位" }
        answer("/japi/yoo/game/floatBall" to """{"ballStatus":1,"onlineGame":{"gameId":901,"status":0,"isHasGameOnline":false}}""") // the game is over
        waitFor { settle(); !ranking.window.decorView.findViewById<View>(R.id.civ_game).isShown } // the ball asks again every 5 s
        assertTrue(!hint.isShown)
    }

    @Test
    fun aQueuePlaceOfAThousandShowsAs999Plus() {
        val ranking = ballOnTheRanking("""{"ballStatus":1,"onlineGame":{"gameId":901,"status":1,"sort":1000,"clientType":"android","isHasGameOnline":true}}""")
        val hint = ranking.window.decorView.findViewById<android.widget.TextView>(R.id.tv_hint)
        waitFor { settle(); hint.isShown && hint.text.startsWith("排 ") }
        assertEquals("排 999+ 位", hint.text.toString())
    }

    @Test
    fun aHangUpRefusedForWantOfTimeShowsTheHangUpTimePopup() {
        answerWhole("/japi/yoo/game/duration" to """{"errcode":0,"errmsg":"","data":{"type":0,"durationMin":300,"yoodo":"12","hasHook":1,"hook":0,"hookDuration":120}}""",
            "/japi/yoo/hook/open" to """{"errcode":130601,"errmsg":"no time","data":null}""")
        val play = playing()
        val menu = openMenu(play)
        tap(menu.findViewById(R.id.gp_picture_fl))
        waitFor { menu.findViewById<android.widget.TextView>(R.id.canHookDuration).text.contains("2.0") }
        repeat(2) { tap(menu.findViewById(R.id.plus_img)) } // 1.5 h
        tap(menu.findViewById(R.id.open_hook_tv))
        var ok: View? = null
        waitFor { settle(); ok = find(play.window.decorView, com.valvavia.sly.android.activity.HangUpStatusPopup::class.java)?.findViewById(R.id.ok_tv); ok != null }
        tap(ok!!)
        waitFor { settle(); texts(play.window.decorView).any { it.contains("可挂机时长余额不足") } }
        assertTrue(sent("/japi/yoo/hook/open").single().body.let { it.contains("hookType=90") && !it.contains("arg2") })
    }

    @Test
    fun aHangUpRefusedToNonMembersShowsTheMemberPageTheRefusalNames() {
        answerWhole("/japi/yoo/game/duration" to """{"errcode":0,"errmsg":"","data":{"type":0,"durationMin":300,"yoodo":"12","hasHook":1,"hook":0,"hookDuration":120}}""",
            "/japi/yoo/hook/open" to """{"errcode":130600,"errmsg":"https://h5.example/vip","data":null}""")
        val play = playing()
        val menu = openMenu(play)
        tap(menu.findViewById(R.id.gp_picture_fl))
        waitFor { menu.findViewById<android.widget.TextView>(R.id.canHookDuration).text.contains("2.0") }
        tap(menu.findViewById(R.id.open_hook_tv))
        var ok: View? = null
        waitFor { settle(); ok = find(play.window.decorView, com.valvavia.sly.android.activity.HangUpStatusPopup::class.java)?.findViewById(R.id.ok_tv); ok != null }
        tap(ok!!)
        var page: android.webkit.WebView? = null
        waitFor { settle(); page = find(play.window.decorView, com.valvavia.sly.android.dialog.MemberPopup::class.java)?.findViewById(R.id.web_view); page?.isShown == true }
        assertEquals("https://h5.example/vip", shadowOf(page!!).lastLoadedUrl)
        assertTrue(!play.isFinishing)
    }

    @Test
    fun deletingASharedArchiveInTheDropdownSendsItsDeleteAndTheRowGoes() {
        answer("/japi/yoo/game/start" to """{"supplier":1,"archiveType":1,"gameName":"Sky Forge","connectInfo":{"token":"stream-tok-901","serial":"S-901","viewType":"pc"}}""",
            "/japi/yoo/paging/defaults/set" to """{"totalRows":2,"rows":[{"id":11,"shareNo":"A-1","archiveRemark":"Boss run"},{"id":12,"shareNo":"A-2","archiveRemark":"Last hall"}]}""",
            "/japi/yoo/archive/delete" to "{}")
        val play = playing()
        tap(openMenu(play).findViewById(R.id.close_img))
        val menu = openMenu(play)
        waitFor { menu.myGameShareArchiveList != null }
        tap(menu.findViewById(R.id.gp_load_file_fl))
        fun dropdown(): View {
            tap(menu.findViewById(R.id.spinner_ll))
            var list: com.valvavia.sly.android.dialog.ArchivePartShadowPopup? = null
            waitFor { settle(); list = find(play.window.decorView, com.valvavia.sly.android.dialog.ArchivePartShadowPopup::class.java)?.takeIf { it.isShow }; list != null }
            return list!!
        }
        val rows = dropdown()
        tap(rowViews<View>(rows, R.id.delete_img)[allRows(rows, R.id.name_tv).indexOf("Boss run")])
        var ok: View? = null
        waitFor { settle(); ok = find(play.window.decorView, com.valvavia.sly.android.dialog.CommonPopupV2::class.java)?.findViewById(R.id.btn_ok); ok?.isShown == true }
        tap(ok!!)
        waitFor { sent("/japi/yoo/archive/delete").isNotEmpty() }
        assertTrue(sent("/japi/yoo/archive/delete").single().body.contains("archivedId=11"))
        val after = dropdown() // the own archive's row is named and has no delete icon
        assertEquals(listOf("我的存档", "Last hall"), allRows(after, R.id.name_tv))
        assertEquals(listOf(View.GONE, View.VISIBLE), rowViews<View>(after, R.id.delete_img).map { it.visibility })
    }

    /** The room tab's settings form once 开启 in the float menu has opened a room on the running game. */
    private fun roomForm(play: GameDetailActivity): View {
        val menu = openMenu(play)
        tap(menu.findViewById(R.id.gp_room_fl))
        waitFor { menu.findViewById<android.widget.TextView>(R.id.et_room_name)?.text?.toString() == "Forge Hall" }
        answer("/japi/yoo/game/floatBall" to """{"ballStatus":1,"onlineGame":{"gameId":901,"status":5,"isHasGameOnline":true},"onlineRoom":{"ddRid":"R-901"}}""",
            "/japi/yoo/v2/room/detail" to """{"room":{"roomName":"Forge Hall","mode":4,"isShow":1}}""", "/japi/yoo/v2/room/create" to "{}")
        Thread.sleep(1_000) // the ball refreshes at most once a second
        tapOnceSettled { menu.findViewById(com.synenix.cloudgame.R.id.start_relay) }
        waitFor { !menu.isShow && sent("/japi/yoo/game/floatBall").isNotEmpty() && quiet() }
        tap(openMenu(play).findViewById(R.id.gp_room_fl))
        var form: View? = null
        waitFor { settle(); form = play.supportFragmentManager.findFragmentByTag("room_setting")?.takeIf { it.isVisible }?.view; form != null }
        waitFor { settle(); form!!.findViewById<android.widget.TextView>(R.id.et_room_name).text.toString() == "Forge Hall" }
        return form!!
    }

    @Test
    fun saveInTheRoomTabSendsTheRoomsEditWithTheTypedName() {
        val form = roomForm(playing())
        form.findViewById<android.widget.EditText>(R.id.et_room_name).setText("ForgeDen")
        tap(form.findViewById(com.synenix.cloudgame.R.id.save_btn))
        waitFor { sent("/japi/yoo/v2/room/create").isNotEmpty() }
        val query = sent("/japi/yoo/v2/room/create").single().query!!
        assertTrue(query, query.contains("roomName=ForgeDen") && query.contains("mode=4"))
    }

    /** The room tab's name has a clear control while it holds a name; its tap empties the name. */
    @Test
    fun theRoomTabsClearControlEmptiesTheName() {
        val form = roomForm(playing())
        tap(form.findViewById(R.id.ll_password))
        assertEquals("", form.findViewById<android.widget.TextView>(R.id.et_room_name).text.toString())
    }

    @Test
    fun theRoomTabsCloseIconAsksToCloseTheRoom() {
        val play = playing()
        tap(roomForm(play).findViewById(R.id.close_room))
        var popup: com.valvavia.sly.android.dialog.GamePopup? = null
        waitFor { settle(); popup = find(play.window.decorView, com.valvavia.sly.android.dialog.GamePopup::class.java)?.takeIf { it.isShow }; popup != null }
        assertTrue(texts(popup!!).contains("关闭房间"))
    }
}
