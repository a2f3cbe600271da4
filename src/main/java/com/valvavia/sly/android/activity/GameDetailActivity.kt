/*
 * Runs the detail screen for one game, whose id is roomId, and keeps its header, start and reserve
 * buttons, preview strip and tabbed pager in step with server replies and the float ball state.
 * initData reads the intent and prepares the preview strip, and initData(Bundle) requests the
 * detail. onGameDetailLoaded then passes the reply to updateGameType, which picks the pager's
 * fragments by game type, and to bindGameInfo and the button updates. GameFloatBallManager's
 * gameFloatBean tells many methods whether a game is already running, and memory cache keys such
 * as "open_audio" and "connect_detail" share state with the player. EventBus events tagged with
 * this class and NIM custom messages trigger refreshes, and switchGame swaps the game in place.
 */
package com.valvavia.sly.android.activity

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.viewpager2.widget.ViewPager2
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.GameModBean
import com.valvavia.sly.android.bean.MarketGameInfoBean
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.GDMarketFloatPopup
import com.valvavia.sly.android.helper.ShortcutHelper
import com.valvavia.sly.android.util.AgoraManagerV2
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.valvavia.sly.android.bean.DetailPreview
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.Video
import com.valvavia.sly.android.event.SwitchGameEvent
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.HorizontalRecyclerView
import com.valvavia.sly.android.view.player.VideoPlayer
import org.greenrobot.eventbus.EventBus
import com.lxj.xpopup.XPopup
import android.widget.Button
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.dialog.GameChangelogPopup
import com.valvavia.sly.android.dialog.UploadGameUserPopup
import com.valvavia.sly.android.fragment.GameDetailRankingFragment
import com.valvavia.sly.android.view.H5GameFloatManager
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.valvavia.sly.android.view.widget.TabLayout
import de.hdodenhof.circleimageview.CircleImageView
import listeners.ViewClickListener
import android.graphics.Color
import android.text.format.DateUtils
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.GameDetailCommentCenterAdapter
import com.valvavia.sly.android.bean.ReserveStatusBean
import com.valvavia.sly.android.bean.UserGamePlayTimeBean
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.dialog.MinorPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.fragment.GameDetailReserveFragment
import com.valvavia.sly.android.fragment.GameDetailRoomListFragment
import com.valvavia.sly.android.fragment.community.CommunityGameDetailFragment
import com.valvavia.sly.android.http.ResponseItem
import listeners.ClickListener
import listeners.OnCommentClickListener
import android.annotation.SuppressLint
import com.google.gson.JsonObject
import com.valvavia.sly.android.adapter.GameDetailPreviewAdapter
import com.valvavia.sly.android.db.AccountDBManager
import org.json.JSONObject
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.adapter.TagAdapter
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.bean.GameFloatBean
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.dialog.SimpleAttachPopup
import com.valvavia.sly.android.event.GameStatusEvent
import com.bumptech.glide.request.target.Target
import android.Manifest
import com.blankj.utilcode.util.SPStaticUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonParser
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomMsgBody
import com.valvavia.sly.android.util.ShareHelper
import com.permissionx.guolindev.PermissionX
import android.app.Activity
import android.content.Intent
import androidx.core.view.children
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.event.CommentTestDeleteEvent
import com.valvavia.sly.android.event.DiscussDeleteEvent
import com.valvavia.sly.android.event.GameSelectSubEvent
import com.valvavia.sly.android.event.LaunchGameEvent
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.NoticeH5Event
import com.valvavia.sly.android.event.PublishDiscussSuccessEvent
import com.valvavia.sly.android.event.QuickStartGameEvent
import com.valvavia.sly.android.event.RefreshCommentFragmentEvent
import com.valvavia.sly.android.event.RefreshDiscussFragmentEvent
import com.valvavia.sly.android.event.RefreshGDRecommendGameEvent
import com.valvavia.sly.android.event.RefreshMyRoomEvent
import com.valvavia.sly.android.event.RefreshStartGameButtonEvent
import com.valvavia.sly.android.event.RoomRelayRefreshEvent
import com.valvavia.sly.android.event.ScoreSuccessEvent
import com.umeng.socialize.UMShareAPI
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.adapter.room.RoomAdsBannerAdapter
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.GameOtherVersionsPopup
import com.valvavia.sly.android.view.RequestControlView
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import java.math.BigDecimal
import listeners.ItemClickListener
import kotlin.math.min
import android.os.Handler
import android.content.pm.ActivityInfo
import com.valvavia.sly.android.adapter.GameLibraryAdapter
import com.valvavia.sly.android.dialog.CommonPopupCenter
import com.valvavia.sly.android.dialog.NoOperationPopup
import com.valvavia.sly.android.fragment.game.GameModFragment
import kotlinx.android.synthetic.main.activity_game_detail_v3.*

class GameDetailActivity : BaseStartGameActivity() {

    var lastTabPosition = -1

    // Page index mirrored by forwardSetTab: the selected page on each page change, 8 while the
    // stream is in full-screen video mode, and 0 again when that mode ends.
    var tabIndex = 0

    val mAdapter by lazy { MyViewPager2Adapter(this) }

    val roomRelayRows: MutableList<RoomRelayListBean.Rows> = ArrayList()

    // Attached to the preview strip in initData, so a fling comes to rest with one preview item
    // centred rather than between two items.
    val snapHelper = LinearSnapHelper()

    // Posting this starts the game only if setPendingStartGame(true) was called first;
    // startGameIfNotRunning clears the flag again, so a second run does nothing.
    val pendingRunnable = Runnable { runPending() }

    // Runs restorePendingPage, which moves the pager to pendingPageIndex, or to page 0 when that
    // is -1.
    val delayedRunnable = Runnable { runDelayed() }

    // Runs refreshDetail, which requests this game's detail again with request code FLAG_BIT_18.
    val scheduledRunnable = Runnable { runScheduled() }

    // Receives a Pair of (selected mod, index) and forwards it
    val mCallback: Consumer<Any> by lazy {
        // Handed to each GameModFragment by loadModFragment. The data must be a Pair of a
        // GameModBean (or null) and an Int (or null). Anything that is not a Pair gives a null mod
        // and index 0, so updateLeWanSection then hides the LeWan section.
        Consumer<Any> { data ->
            val pair = data as? Pair<*, *>
            onGameModSelected(pair?.first as GameModBean?, pair?.second as Int? ?: 0)
        }
    }

    // Starts the game unless the float ball already shows this game running
    fun startGameIfNotRunning() {
        // The early return needs all three checks: isAndroidGameOnline reporting true, the float
        // game's status equal to 5, and its gameId equal to this page's roomId. Every other case,
        // including a different game running, falls through and asks GameManager to start this
        // game.
        val bean = GameFloatBallManager.getInstance().gameFloatBean
        if (GameFloatBallManager.getInstance().isAndroidGameOnline()) {
            if (bean?.onlineGame?.status == 5) {
                if (bean.onlineGame?.gameId == roomId) {
                    return
                }
            }
        }
        // Clearing the pending flag first means a pendingRunnable posted earlier will not start
        // the game a second time.
        setPendingStartGame(false)
        GameManager.getInstance().startGame(roomId)
    }

    // Starts the game unless the float ball already shows this game running
    fun restartGameIfNotRunning() {
        // Same checks and start as startGameIfNotRunning. resumeGameFromFloatBallAgain reaches it
        // 300 ms after a detail load when the page was opened with "call_play".
        val bean = GameFloatBallManager.getInstance().gameFloatBean
        if (GameFloatBallManager.getInstance().isAndroidGameOnline()) {
            if (bean?.onlineGame?.status == 5) {
                if (bean.onlineGame?.gameId == roomId) {
                    return
                }
            }
        }
        setPendingStartGame(false)
        GameManager.getInstance().startGame(roomId)
    }

    var startByShortcut = false

    // Used for a start requested from outside, such as the "gameStart" flag handled in
    // handleGameStartExtra. When the back-game button is showing, tapping it re-enters the running
    // game; otherwise the start row's click runs startOrExitGame. Both views are looked up
    // nullably, so a missing view just skips the click.
    fun triggerStartGame() {
        val backGameTv = findViewById<TextView>(R.id.back_game_tv)
        Log.i(logTag, "startGameByShortcut ${backGameTv?.let { it.visibility == View.VISIBLE }}")
        if (backGameTv?.visibility == View.VISIBLE) {
            backGameTv?.callOnClick()
        } else {
            findViewById<RelativeLayout>(R.id.rl_start_game)?.callOnClick()
        }
    }
    /**
     * 显示快速进入
     */
    var isFloatBallShown = false

    /**
     * 唤起畅玩
     */
    var callPlay = false

    var isShareLogin = false

    // Result path of the microphone permission request made in toggleMicrophoneAfterGetUserCount.
    // Only a full grant changes anything: the Agora microphone, the room popup's switch and the
    // cached "open_microphone" flag, which refreshMicrophoneState reads, all take the requested
    // state. A denial shows a toast and leaves all three as they were.
    fun onMicrophonePermissionResult(
        isOpenMicrophone: Boolean,
        allGranted: Boolean,
        grantedList: List<String?>,
        deniedList: List<String?>
    ) {
        if (allGranted) {
            AgoraManagerV2.getInstance().setMicrophoneEnabled(isOpenMicrophone)
            gameRoomInfoPopup?.setMicrophoneStatus(isOpenMicrophone)
            CacheMemoryStaticUtils.put("open_microphone", isOpenMicrophone)
        } else {
            showToast(getString(R.string.permission_audio))
        }
    }

    // Only the confirm button acts. It loads the game logo as a bitmap at ShortcutHelper's icon
    // size, hands it to ShortcutIconListener and then closes the popup.
    fun showAddShortcutDialog(view: View) {
        val g =
            CommonPopupV2(this, "添加到手机桌面", "添加游戏图标到手机桌面，下次可快速进入游戏哦~", "取消", "立即添加")
                .apply {
                    setOnPopupClickListener {
                        if (it?.id == com.synenix.cloudgame.R.id.btn_ok) {
                            GlideImageLoader.getInstance().loadBitmap(this@GameDetailActivity, gameDetail?.logo,
                                ShortcutIconListener(this, this@GameDetailActivity),
                                ShortcutHelper.getIconSize()
                            )
                            dismiss()
                        }
                    }
                }
        g.showPopup()
    }

    // Holds the "tab_index" intent extra. toggleTab and selectTab read it, and 0 means the page
    // was opened on no particular tab.
    var tabCount = 0
    // Previous app bar offset, compared with the new one to set the fab's tag.
    var lastVerticalOffset = 0
    // Runs 500 ms after each detail load. With tab_index 3, for example, the pager moves to page
    // 2, or, if page 2 is already showing, the app bar collapses instead; with tab_index 0 nothing
    // happens.
    fun toggleTab() {
        if (tabCount > 0) {
            if (findViewById<ViewPager2>(R.id.view_pager).currentItem == tabCount - 1) {
                findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(false)
            } else {
                findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(tabCount - 1)
            }
        }
    }

    var mFragment: Fragment? = null
    var sloganFragment: Fragment? = null
    var collectFragment: Fragment? = null

    /**
     * fragment
     */
    var roomListFragment: Fragment? = null
    // commentFragment, roomListFragment and rankingFragment are created once by initFragments and
    // reused across game switches; onDestroy sets them back to null.
    var commentFragment: Fragment? = null
    var rankingFragment: Fragment? = null
    var communityFragment: Fragment? = null

    // Set by handleMarketGameInfo and cleared by clearMarketGameInfoAndHide. While it is set, the
    // market icon shows in the expanded header, a tap on that icon opens the info's url, and
    // banner items with target_type "6" are kept.
    var marketGameInfo: MarketGameInfoBean? = null

    // The bubble shown by showMarketFloatPopup; kept so a later call or the 3-second timer can
    // dismiss it.
    var marketFloatPopup: GDMarketFloatPopup? = null

    /**
     * 推荐的游戏列表
     */
    private var gameLibraryList: List<GameLibraryBean.DataBean>? = null

    // Logged-out users are sent to login. For logged-in users, openSteamLogin requests
    // getMySociety with request code 4133.
    fun onShareClick(view: View) {
        ValvaviaDataHelper.getInstance().onClickEvent(this, findViewById<ImageView>(R.id.share_img),"游戏详情页","分享","")
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            toLogin()
            return
        } else {
            openSteamLogin()
        }
    }

    // Asks the server to collect or uncollect, depending on the current collected flag. The local
    // flag and icon change only when the reply reaches onCollectSuccess or onCancelCollectResult.
    fun onCollectClick(view: View) {
        ValvaviaDataHelper.getInstance().onClickEvent(this, findViewById<ImageView>(R.id.share_img),"游戏详情页","收藏",roomId.toString())
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            toLogin()
        } else {
            if (gameDetail?.collected == true) {
                ApiRequests.deleteCollectedGames(this@GameDetailActivity, gameDetail?.id.toString(), 0)
            } else {
                ApiRequests.collectGame(this@GameDetailActivity, gameDetail?.id.toString(), 0)
            }
        }
    }

    // Flips the cached "open_audio" flag, which defaults to true when unset, so the first tap on a
    // fresh cache turns audio off. The icon and the player's audio then follow the new value.
    fun onAudioToggleClick(view: View) {
        CacheMemoryStaticUtils.put("open_audio",!CacheMemoryStaticUtils.get("open_audio",true))
        slyVideoPlayer?.mAudioImg?.isSelected = CacheMemoryStaticUtils.get("open_audio",true)
        switchAudio(CacheMemoryStaticUtils.get("open_audio",true))
    }

    var micStatus: Int = 0

    // Replaces the drag callback on the app bar's existing behavior with one that always allows
    // dragging, then recomputes the minimum height. It assumes the layout params carry an
    // AppBarLayout.Behavior; with no behavior set, the block is skipped. The behavior posted in
    // bindPlayerListeners refuses dragging, so whichever of the two runs last decides.
    fun disableAppBarDrag() {
        findViewById<AppBarLayout>(R.id.appbar_layout)
            .apply {
                (layoutParams as CoordinatorLayout.LayoutParams).behavior?.apply {
                    (this as AppBarLayout.Behavior)
                        .setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                                return true
                            }
                        })
                }
            }
        adjustAppBarHeight()

    }

    // 点击搜索
    fun onSearchItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        (adapter.data[position] as? String ?: return).apply {
            // Tag chips hold plain strings. A non-string item returns without action; otherwise
            // the tag text opens the search screen.
            IndexOperationSearchActivityV2.start(this@GameDetailActivity, null, this, null)
        }
    }

    // Called on every offset change of the app bar. verticalOffset is 0 when fully expanded and
    // grows more negative as the bar collapses, so -verticalOffset is how far it has scrolled.
    fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val rlStartGame = findViewById<RelativeLayout>(R.id.rl_start_game)
        val showTitleLl = findViewById<LinearLayout>(R.id.show_title_ll)
        val ivMarketTitle = findViewById<ImageView>(R.id.iv_market_title)
        val appbar = findViewById<AppBarLayout>(R.id.appbar_layout)
        val coordinator = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        val fabBtn = findViewById<FloatingActionButton>(R.id.fab_btn)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val tabDetailContainerTwo = findViewById<FrameLayout>(R.id.tab_detail_container_two)
        // The collapsed title row appears once the bar has scrolled past the top of the start row.
        // With rl_start_game.top at 600, an offset of -650 shows the title and hides the market
        // icon, while -500 hides the title and shows the icon only if market info is held.
        if (verticalOffset < 0 && -verticalOffset >= rlStartGame.top) {
            showTitleLl.visibility = View.VISIBLE
            ivMarketTitle.visibility = View.GONE
        } else {
            showTitleLl.visibility = View.INVISIBLE
            if (marketGameInfo != null)  {
                ivMarketTitle.visibility = View.VISIBLE
            } else {
                ivMarketTitle.visibility = View.GONE
            }
        }
        // The fab becomes eligible only far into the collapse. With an app bar 2400 px tall, a
        // coordinator 2000 px tall and a 150 px fab, the threshold is 2400 - 2000 + 300 = 700, so
        // offsets of -700 or lower let updateFabVisibility decide, and anything above that hides
        // the fab.
        if (verticalOffset < 0 && -verticalOffset >= (appbar.height - coordinator.height + fabBtn.height * 2)) {
            updateFabVisibility()
        } else {
            fabBtn.visibility = View.GONE
        }
        // Tag marks whether the last offset change moved downwards
        fabBtn.tag = verticalOffset > lastVerticalOffset
        // Stored only after the tag is set, so the next call compares against this offset.
        lastVerticalOffset = verticalOffset

        // Must come after the tag assignment, because updateFabIcon casts the fab's tag to
        // Boolean.
        updateFabIcon(viewPager.currentItem)
        // The second tab strip only shows when the app bar is taller than the coordinator. Using
        // 2400 and 2000 px: offset 0 shows it; -300 shows it while neither the title row nor the
        // fab is visible; -400 or lower hides it, because the bar has scrolled by the full
        // difference. A bar no taller than the coordinator always hides it.
        if (verticalOffset < 0) {
            if (appbar.height > coordinator.height) {
                if (-verticalOffset >= (appbar.height - coordinator.height)) {
                    tabDetailContainerTwo.visibility = View.GONE
                } else if (showTitleLl.visibility != View.VISIBLE && fabBtn.visibility != View.VISIBLE) {
                    tabDetailContainerTwo.visibility = View.VISIBLE
                } else {
                    tabDetailContainerTwo.visibility = View.GONE
                }
            } else {
                tabDetailContainerTwo.visibility = View.GONE
            }
        } else if (appbar.height <= coordinator.height) {
            tabDetailContainerTwo.visibility = View.GONE
        } else {
            tabDetailContainerTwo.visibility = View.VISIBLE
        }
    }


    /**
     * -1 means no pending tab; restorePendingPage then falls back to tab 0.
     * The value -1 is restored on every new intent.
     */
    private var pendingPageIndex: Int = -1


    // Wires every click and scroll listener of the page after the base class has bound its own.
    // Several buttons reuse another's behavior by calling callOnClick on it, so the start row's
    // listener is the single start path.
    override fun bindPlayerListeners() {
        super.bindPlayerListeners()
        findViewById<ImageView>(R.id.empty_back_img).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.shortcut)?.setOnClickListener {
            showAddShortcutDialog(it)
        }
        findViewById<ImageView>(R.id.share_img).setOnClickListener {
            onShareClick(it)
        }
        findViewById<TextView>(R.id.back_game_tv).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                // While a PC or PG stream is connected, the tap is ignored. Otherwise GameManager
                // enters the running game from the detail page and the room flag is cleared.
                if (getSlyVideoPlayer()?.isPcConnected() == true || getSlyVideoPlayer()?.isPgConnected() == true) return
                GameManager.getInstance().enterGame(roomId, fromDetail = true)
                isFromRoomFlag = false
            }
        })
        findViewById<ImageView>(R.id.collect_img).setOnClickListener {
            onCollectClick(it)
        }
        findViewById<RelativeLayout>(R.id.rl_start_game).setOnClickListener(object :
                ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                startOrExitGame()
            }
        })
        // Delegates to the start row, whose handler shows the exit dialog when its text reads
        // "退出游戏".
        findViewById<Button>(R.id.game_detail_exit_game).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                findViewById<RelativeLayout>(R.id.rl_start_game)?.callOnClick()
            }
        })
        // Reuses the player's full-screen button to bring the running game back to full screen.
        findViewById<Button>(R.id.game_detail_return_game).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                getSlyVideoPlayer()?.mFullscreenImg?.callOnClick()
            }
        })

        getSlyVideoPlayer()?.mAudioImg?.setOnClickListener {
            onAudioToggleClick(it)
        }
        // The player reports entering and leaving full-screen play here. Both branches end by
        // updating the H5 float ball, and any other mode code only does that.
        getSlyVideoPlayer()?.setOnVideoModeListener(object : SlyVideoPlayer.VideoModeListener {
            override fun onVideoModeChanged(modeCode: Int, isPHMirror: Boolean) {

                if (modeCode == SlyVideoPlayer.enterModeCode) {
                    // supplier 4 is rendered through the PG view
                    val supplier = CacheMemoryStaticUtils.get<Int>("supplier", 0)
                    if (supplier == 4) {
                        getSlyVideoPlayer()?.showPgView()
                    } else getSlyVideoPlayer()?.showPcView()
                    // Entering play: the stream container shows; the header image, back-game
                    // button, nav bar and fab hide; tabIndex becomes 8; the screen asks for
                    // landscape without forcing; and danmaku and the in-play views turn on.
                    findViewById<FrameLayout>(R.id.sly_container).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.iv_game_head).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.back_game_tv).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.nav_ll).setVisibility(View.GONE)
                    findViewById<FloatingActionButton>(R.id.fab_btn).setVisibility(View.GONE)
                    forwardSetTab(this@GameDetailActivity, 8)
                    changeScreenOrientation(
                        true,
                        force = false
                    )
                    setVideoMode(true)
                    getSlyVideoPlayer()?.setDmVisibility(View.VISIBLE)
                    setViewsVisible(true)
                } else if (modeCode == SlyVideoPlayer.exitModeCode) {
                    // Leaving play while still connected keeps the stream view chosen by supplier
                    // and hides the header image. With no connection, the player is hidden and the
                    // header image returns.
                    if (getSlyVideoPlayer()?.isPcConnected() == true || getSlyVideoPlayer()?.isPgConnected() == true) {
                        val supplier = CacheMemoryStaticUtils.get<Int>("supplier", 0)
                        if (supplier == 4) {
                            getSlyVideoPlayer()?.showPgView()
                        } else getSlyVideoPlayer()?.showPcView()
                        findViewById<ImageView>(R.id.iv_game_head).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.back_game_tv).setVisibility(View.GONE)
                    } else {
                        getSlyVideoPlayer()?.visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_game_head).visibility = View.VISIBLE
                    }
                    findViewById<LinearLayout>(R.id.nav_ll).setVisibility(View.VISIBLE)
                    findViewById<FrameLayout>(R.id.sly_container).setVisibility(View.GONE)
                    // Common exit steps: comments reload, tabIndex returns to 0, video mode ends,
                    // and popups and in-play views are dismissed before the start button is
                    // recalculated.
                    forwardLoadComments(this@GameDetailActivity)
                    forwardSetTab(this@GameDetailActivity, 0)
                    setVideoMode(false)
                    // When a connection detail is cached, message 12294 is sent to the base
                    // handler after 200 ms, which reaches onRelayCheck and so
                    // dispatchGameDetailHook.
                    if (CacheMemoryStaticUtils.get<Any>("connect_detail") != null) {
                        getUiHandler().sendEmptyMessageDelayed(
                            12294, 200
                        )
                    }
                    getSlyVideoPlayer()?.setDmVisibility(View.GONE)
                    setViewsVisible(false)
                    basePopupAlt?.let {
                        if (it.isShow) {
                            it.dismiss()
                        }
                    }
                    refreshStartButton()
                    // Posted so the mod fragment is replaced after the layout changes above have
                    // been applied.
                    findViewById<CoordinatorLayout>(R.id.coordinator_layout).post {
                        forwardRefreshMod(this@GameDetailActivity)
                    }
                }
                H5GameFloatManager.getInstance().updateFloatBall()
            }

            // Called when the player resets its mode. The audio icon returns and shows the cached
            // "open_audio" state, which is true when unset.
            override fun onVideoModeReset() {
                getSlyVideoPlayer()?.mAudioImg?.visibility = View.VISIBLE
                getSlyVideoPlayer()?.mAudioImg?.isSelected =
                    CacheMemoryStaticUtils.get("open_audio", true)
            }

        })

        findViewById<CircleImageView>(R.id.upload_img).setOnClickListener(object :
                ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                // The uploader's tip is passed through AppUtil.applyAppBranding before showing; a
                // null or empty tip shows nothing.
                var text = gameDetail?.source?.user?.tip
                text = text?.let { AppUtil.applyAppBranding(it) }
                if (!TextUtils.isEmpty(text)) {
                    val popup = UploadGameUserPopup(
                        this@GameDetailActivity, text!!
                    )
                    popup.showAt(findViewById<CircleImageView>(R.id.upload_img))
                }
            }
        })

        // Posted so it runs after the first layout. The fresh behavior refuses drags on the header
        // itself, so the bar only collapses when the scrolling content below it moves.
        findViewById<AppBarLayout>(R.id.appbar_layout).post {
            (findViewById<AppBarLayout>(R.id.appbar_layout).getLayoutParams() as CoordinatorLayout.LayoutParams).setBehavior(
                AppBarLayout.Behavior().apply {
                    setDragCallback(object :
                        AppBarLayout.Behavior.DragCallback() {
                        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                            return false
                        }

                    })
                })
        }

        // Holds the latest offset: 0 when the bar is fully expanded, more negative as it
        // collapses; the title row, the fab (and its tag) and the second tab strip follow it.
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
                appbarOffSet = verticalOffset
                onAppBarOffsetChanged(appBar, verticalOffset)
            })
        // Keeps tabIndex in step with swipes as well as tab taps.
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                forwardSetTab(this@GameDetailActivity, position)
            }
        })
        // The two tab strips mirror each other. TabLayout reports the unselected tab before the
        // selected one, so onTabUnselected stores the old position, and the following
        // onTabSelected sees a value other than -1; it then selects the same position on
        // tab_detail_two, moves the pager and collapses the bar. The mirrored selection comes back
        // as a reselect on this strip, which only collapses the bar again, so the loop stops.
        findViewById<TabLayout>(R.id.tab_detail).addOnTabSelectedListener(object :
                com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                LogUtils.i("OnTabSelectedListener -> onTabSelected," + "position:" + tab.position)
                if (getSelectedTabIndex(this@GameDetailActivity) != -1) {
                    findViewById<TabLayout>(R.id.tab_detail_two).getTabAt(tab.position)?.select()
                    forwardSetTabIndex(this@GameDetailActivity, tab.position)

                    this@GameDetailActivity.findViewById<AppBarLayout>(R.id.appbar_layout)
                        .setExpanded(false)
                }
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                LogUtils.i(
                    "OnTabSelectedListener -> onTabUnselected," + "position:" + tab.position
                )
                setSelectedTabIndex(this@GameDetailActivity, tab.position)
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                LogUtils.i(
                    "OnTabSelectedListener -> onTabReselected," + "position:" + tab.position
                )

                this@GameDetailActivity.findViewById<AppBarLayout>(R.id.appbar_layout)
                    .setExpanded(false)
            }
        })

        // Same mirroring in the other direction, with tab_detail as the strip updated.
        findViewById<TabLayout>(R.id.tab_detail_two).addOnTabSelectedListener(object :
                com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                LogUtils.i("OnTabSelectedListener -> onTabSelected," + "position:" + tab.position)
                if (getSelectedTabIndex(this@GameDetailActivity) != -1) {
                    findViewById<TabLayout>(R.id.tab_detail).getTabAt(tab.position)?.select()
                    forwardSetTabIndex(this@GameDetailActivity, tab.position)

                    this@GameDetailActivity.findViewById<AppBarLayout>(R.id.appbar_layout)
                        .setExpanded(false)
                }
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                LogUtils.i(
                    "OnTabSelectedListener -> onTabUnselected," + "position:" + tab.position
                )
                setSelectedTabIndex(this@GameDetailActivity, tab.position)
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                LogUtils.i(
                    "OnTabSelectedListener -> onTabReselected," + "position:" + tab.position
                )
                this@GameDetailActivity.findViewById<AppBarLayout>(R.id.appbar_layout)
                    .setExpanded(false)
            }
        })

        findViewById<FloatingActionButton>(R.id.fab_btn).setOnClickListener(object :
                ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                // the fab's tag picks between the page's two actions
                val isOpened = findViewById<FloatingActionButton>(R.id.fab_btn).tag as Boolean
                // The tag, set by onAppBarOffsetChanged, is true when the last offset change
                // expanded the bar. In that case the bar collapses first and each page runs its
                // refresh action; false runs the page's create action.
                if (isOpened) {
                    findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(false)
                }
                when (findViewById<ViewPager2>(R.id.view_pager).getCurrentItem()) {
                    // Page 0: the refresh action runs scrollDetailToTop, which reloads the room
                    // list; the create action starts the game or opens a room.
                    0 -> if (isOpened) {
                        scrollDetailToTop()
                    } else {
                        this@GameDetailActivity.startGameOrCreateRoom()
                    }
                    1 -> {
                        // Page 1: with the tag false and the ranking fragment showing its society
                        // tab, the fab creates a society, and the return ends the click. Every
                        // other case reloads the ranking data.
                        val fragment = getPreviousFragment(this@GameDetailActivity)
                        if (fragment != null && fragment.isAdded && !isOpened) {
                            if ((fragment as GameDetailRankingFragment).isSocietyTabChecked()
                            ) {
                                (fragment as GameDetailRankingFragment).onCreateSociety()
                                return
                            }
                        }
                        forwardRefreshVersions(this@GameDetailActivity)
                    }
                    // Page 2 reloads comments or opens the review writer; page 3 reloads community
                    // posts or starts the game after a login check.
                    2 -> {
                        if (isOpened) {
                            forwardRefreshCollect(this@GameDetailActivity)
                        } else {
                            this@GameDetailActivity.onWriteCommentClick()
                        }
                    }
                    3 -> {
                        if (isOpened) {
                            forwardRefreshRelay(this@GameDetailActivity)
                        } else {
                            this@GameDetailActivity.checkLoginAndStart()
                        }
                    }
                }
            }
        })
        findViewById<Button>(R.id.title_start_game).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                // The title button follows the main state: a reservable game reserves, a game
                // under maintenance opens the maintenance post, and the early return skips the
                // text check below.
                if (forwardCheckStatus(this@GameDetailActivity) || forwardCheckStart(
                        this@GameDetailActivity
                    )
                ) {
                    if (forwardCheckStatus(this@GameDetailActivity)) {
                        this@GameDetailActivity.reserveGame()
                    } else {
                        forwardRefreshGameInfo(this@GameDetailActivity)
                    }
                    return
                }
                // The text is "返回游戏" only when updateStartButton saw "退出游戏" on the main button, so
                // the tap returns to the full-screen game. Any other text repeats the start row's
                // tap.
                if (TextUtils.equals(
                        findViewById<Button>(R.id.title_start_game).getText(),
                        "返回游戏"
                    )
                ) {
                    getSlyVideoPlayer()?.mFullscreenImg?.callOnClick()
                } else findViewById<RelativeLayout>(R.id.rl_start_game)?.callOnClick()
            }
        })


        findViewById<TextView>(R.id.rl_reserve_game).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                this@GameDetailActivity.reserveGame()
            }
        })

        findViewById<TextView>(R.id.rl_maintain_game).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                forwardRefreshGameInfo(this@GameDetailActivity)
            }
        })

        // Both the full and the short version rows open the other-versions popup; the account-help
        // rows below likewise both open the assistant screen.
        findViewById<RelativeLayout>(R.id.rl_game_versions).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                forwardClearSomething(this@GameDetailActivity)
            }
        })

        findViewById<RelativeLayout>(R.id.rl_game_versions_short).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                forwardClearSomething(this@GameDetailActivity)
            }
        })

        findViewById<RelativeLayout>(R.id.rl_game_account_help).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                forwardOpenAssistant(this@GameDetailActivity)
            }
        })

        findViewById<RelativeLayout>(R.id.rl_game_account_help_short).setOnClickListener(
            object : ViewClickListener() {
                override fun onViewClick(thisView: View?) {
                    forwardOpenAssistant(this@GameDetailActivity)
                }
            })

        // Tapping the comment card header jumps to the comment page, or collapses the header if
        // that page already shows.
        findViewById<LinearLayout>(R.id.game_detail_comment_header).setOnClickListener(
            object : ViewClickListener() {
                override fun onViewClick(thisView: View?) {
                    forwardResetSomething(this@GameDetailActivity)
                }
            })

        findViewById<ImageView>(R.id.iv_market_title).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                // Logged-out taps go to login; with no market info held, the tap does nothing.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    this@GameDetailActivity.toLogin()
                } else {
                    getMarketGameInfo(this@GameDetailActivity)?.let {
                        this@GameDetailActivity.openWebUrl(it.url)
                    }
                }
            }
        })

        // shows the full changelog popup
        findViewById<LinearLayout>(R.id.ll_changelog).setOnClickListener(
            object : ViewClickListener() {
                override fun onViewClick(thisView: View?) {
                    val popup = GameChangelogPopup(this@GameDetailActivity, roomId)
                    // The popup cannot be closed by back or by an outside tap, only by its own
                    // controls.
                    XPopup.Builder(this@GameDetailActivity)
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asCustom(popup)
                        .show()
                }
            }
        )
    }
    // Reserve-mode pages, created by initReserveFragments for type 3 games and cleared in
    // onDestroy.
    var firstFragment: Fragment? = null
    var fragmentComment: Fragment? = null
    var guideFragment: Fragment? = null

    /**
     * 夜间时长、每日时长
     */
    var nightPassCount = 0
    // Both counts come from updatePlayTime. In updateSortValueText any day count above 0 wins over
    // the night count.
    var dayPassCount = 0

    // Creates the three type 1 fragments once and keeps them. The community fragment is rebuilt on
    // every call from the current zone_id, 0 when the detail has none, so it follows the game
    // shown now.
    fun initFragments() {
        if (roomListFragment == null) {
            roomListFragment = GameDetailRoomListFragment.newInstance()
        }
        if (rankingFragment == null) {
            rankingFragment = GameDetailRankingFragment.newInstance()
        }
        if (commentFragment == null) {
            commentFragment = GameDetailCommentFragment.newInstance()
        }
        val zoneId = getGameDetail()?.zone_id ?: 0
        communityFragment = CommunityGameDetailFragment.create(zoneId)
    }

    // Same pattern for type 3: the three reserve pages are made once with the newInstance
    // arguments shown, and the community page is rebuilt on each call.
    fun initReserveFragments() {
        if (firstFragment == null) {
            firstFragment = GameDetailReserveFragment.newInstance()
        }
        if (guideFragment == null) {
            guideFragment = GameDetailReserveFragment.newInstance(2)
        }
        if (fragmentComment == null) {
            fragmentComment = GameDetailReserveFragment.newInstance(1)
        }
        val zoneId = getGameDetail()?.zone_id ?: 0
        communityFragment = CommunityGameDetailFragment.create(zoneId)
    }

    // Handles the room online check reply. The listed error codes open popups on whatever activity
    // is on top, which may not be this one, and the two face-certify codes act only if that
    // activity is a SlyActivity. Code 0 stores the info and sets stream control by identity: 1
    // grants it; 2 removes it and releases the hang-up timer. Unlisted codes change nothing.
    fun handleRoomOnlineResponse(response: ResponseItem<RoomOnlineInfo>, isNight: Boolean) {
        when (response.errcode) {
            20150 -> {
                RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
            }
            20151,
            20152,
            20153,
            -> {
                val currentActivity = ActivityUtils.getTopActivity()
                MinorPopup(currentActivity, 0, response.data?.msg, response.data?.remark).showPopup()
            }
            20156 -> {
                val currentActivity = ActivityUtils.getTopActivity() as? SlyActivity
                currentActivity?.showFaceCertifyPopup(response.errcode, "gamePlay")
            }
            20157 -> {
                val currentActivity = ActivityUtils.getTopActivity() as? SlyActivity
                currentActivity?.showFaceCertifyPopup(response.errcode, "gamePlay")
            }
            0 -> {
                setRoomOnlineInfo(response.data)
                when (getRoomOnlineInfo()?.identity) {
                    1 -> {
                        getSlyVideoPlayer()?.setPcRTCHasControl(true)
                    }
                    2 -> {
                        getSlyVideoPlayer()?.setPcRTCHasControl(false)
                        releaseHangUpTimer()
                    }
                }
            }
        }
    }

    // Type 2 has a single empty title; other types get four titles, in the order of the pager
    // pages. initIntentExtras fills tab_detail_two from this list only while that strip is empty,
    // so its titles reflect the type known at that time.
    fun getTabTitles(): ArrayList<String> {
        return if (getDetailType() == 2) {
            arrayListOf("")
        } else {
            arrayListOf(
                    getString(R.string.gd_fragment_room),
                    getString(R.string.gd_fragment_ranking),
                    getString(R.string.gd_fragment_comment_test),
                    getString(R.string.gd_fragment_discuss)
            )
        }
    }

    // Shows the first comment in a one-item horizontal list. A null bean changes nothing, and an
    // invalid one hides the card. The adapter and its click handlers are built on the first call;
    // later calls only swap item 0, though the layout manager is replaced every time.
    fun updateCommentView(bean: GameCommentListBean.CommentBean?) {
        if (bean != null) {
            if (!bean.valid) {
                findViewById<LinearLayout>(R.id.game_detail_comment_view).visibility = View.GONE
                return
            }
            findViewById<LinearLayout>(R.id.game_detail_comment_view).visibility = View.VISIBLE

            val recyclerViewActivityLevelCenter = findViewById<RecyclerView>(R.id.recycler_view_comment)
            recyclerViewActivityLevelCenter.apply {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(this@GameDetailActivity, RecyclerView.HORIZONTAL, false)
                if (adapter == null) {
                    val adapterLevelCenter = GameDetailCommentCenterAdapter(R.layout.item_game_detail_comment_center_list, arrayOf(bean).toMutableList())
                    adapterLevelCenter.setOnMyClickListener(object : OnCommentClickListener {
                        override fun onCommentTestClick(dataBean: GameCommentListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                goLogin()
                            } else {
                                CommentTestActivity.start(this@GameDetailActivity, roomId)
                            }
                        }

                        override fun onCommentDetailClick(dataBean: GameCommentListBean.CommentBean) {
                            CommentDetailActivity.start(this@GameDetailActivity, dataBean.id, 0)
                        }

                        // These handlers cast the current fragment to GameDetailCommentFragment,
                        // so they act only while the comment tab is the current one.
                        override fun onCollectClick(dataBean: GameCommentListBean.CommentBean) {
                            (getCurrentFragment(this@GameDetailActivity) as? GameDetailCommentFragment)?.collectComment(dataBean)
                        }

                        override fun onReportClick(dataBean: GameCommentListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                goLogin()
                            } else {
                                (getCurrentFragment(this@GameDetailActivity) as? GameDetailCommentFragment)?.showReportPopup(dataBean)
                            }
                        }

                        override fun onUserClick(dataBean: GameCommentListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                goLogin()
                            } else {
                                PersonMainActivity.start(this@GameDetailActivity, dataBean.user?.id.toString())
                            }
                        }

                        override fun onReplyClick(dataBean: GameCommentListBean.CommentBean) {
                            (getCurrentFragment(this@GameDetailActivity) as? GameDetailCommentFragment)?.replyComment(dataBean, 8230)
                        }

                        override fun onDeleteClick(dataBean: GameCommentListBean.CommentBean) {
                            (getCurrentFragment(this@GameDetailActivity) as? GameDetailCommentFragment)?.showDeleteDialog(dataBean)
                        }

                    })
                    recyclerViewActivityLevelCenter.adapter = adapterLevelCenter
                } else {
                    (adapter as GameDetailCommentCenterAdapter).setData(0, bean)
                }

            }
        }
    }

    // With no detail loaded, null differs from 0L, so the first branch runs but the let body is
    // skipped and nothing happens. A loaded detail with post id 0 shows the maintenance toast
    // instead.
    fun openMaintainPost() {
        if (getGameDetail()?.maintain_post_id != 0L) {
            getGameDetail()?.let {
                PostDetailActivity.LAUNCHER.start(this, it.maintain_post_id)
            }
        } else {
            showToast("游戏更新维护中，请稍后再试")
        }
    }

    /**
     * 写评测
     */
    fun onWriteCommentClick() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            goLogin()
        } else {
            // Only acts once the comment fragment is attached; before that, a logged-in tap is
            // ignored without feedback.
            if (commentFragment?.isAdded == true) {
                ValvaviaDataHelper.onClickEvent(this, null, "游戏详情页", "撰写评测", "")
                (commentFragment as GameDetailCommentFragment).loadScore()
            }
        }
    }

    fun showMarketFloatPopup() {
        // The stored value for this game is read as epoch millis; if it falls on today's date, the
        // bubble is not shown.
        if (DateUtils.isToday(SharedPreferenceUtil.getMarketGameInfo(roomId))) {
            return
        }
        // 集市标题隐藏时不弹出浮窗
        val ivMarketTitle = findViewById<ImageView?>(R.id.iv_market_title)
        if (ivMarketTitle != null && ivMarketTitle.visibility == View.GONE) {
            return
        }
        // Any bubble still showing is dismissed, so only one is shown at a time.
        if (marketFloatPopup != null && marketFloatPopup!!.isShow) {
            marketFloatPopup!!.dismiss()
        }
        marketGameInfo?.let {
            marketFloatPopup = GDMarketFloatPopup(this, roomId, it)
            marketFloatPopup!!.setOnMyClickListener(object : listeners.ClickListener {
                override fun onClick(view: View?) {
                    when (view?.id) {
                        R.id.tv_buy -> {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                goLogin()
                            } else {
                                openWebUrl(it.url)
                            }
                        }
                    }
                }
            })
            // Anchored under the market icon with small dp offsets, with no dim background, and
            // destroyed on dismiss. dismissMarketFloatPopup closes it automatically 3000 ms later.
            XPopup.Builder(this)
                    .isCenterHorizontal(true)
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .atView(findViewById<ImageView>(R.id.iv_market_title))
                    .offsetX(-SizeUtils.dp2px(8f))
                    .offsetY(-SizeUtils.dp2px(20f))
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(true)
                    .asCustom(marketFloatPopup?.setBubbleBgColor(Color.TRANSPARENT))
                    .show()
            getUiHandler().postDelayed({
                dismissMarketFloatPopup()
            }, 3000)
        }
    }

    /**
     * 更新游玩时长
     */
    fun updatePlayTime(item: ResponseItem<UserGamePlayTimeBean>?) {
        // The exclusive time row shows only for a positive play_time_excl, formatted by
        // formatDurationMinutes. A null reply hides the row and sets both pass counts to 0.
        val playTimeExcl = item?.data?.play_time_excl ?: 0
        if (playTimeExcl > 0) {
            findViewById<LinearLayout>(R.id.rl_user_game_time_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.rl_user_game_time_text).text = ("可用专属时长：" + AppUtil.formatDurationMinutes(item?.data?.play_time_excl ?: 0))
        } else {
            findViewById<LinearLayout>(R.id.rl_user_game_time_view).visibility = View.GONE
        }
        nightPassCount = item?.data?.play_time_night ?: 0
        dayPassCount = item?.data?.play_time_daily ?: 0
        // Recomputes the sort label with the game's price_txt as the text, so a pass change shows
        // at once.
        updateSortValueText(getGameDetail()?.price_txt ?: "")
    }

    // After the base class leaves the room, the page returns to its idle look. The stream is
    // hidden, the blurred background is shown, the loading view and both popups close, and the
    // player is stopped with its views hidden.
    override fun onLeaveRoom() {
        super.onLeaveRoom()
        findViewById<FrameLayout>(R.id.sly_container).visibility = View.GONE
        findViewById<FrameLayout>(R.id.background).visibility = View.VISIBLE
        hideLoadingStatus()
        getFloatSetPopup()?.dismiss()
        getBasePopupAlt()?.dismiss()
        getSlyVideoPlayer()?.stopPlay()
        getSlyVideoPlayer()?.hideAll()
    }

    // For games other than type 1 the fab stays hidden except on page 3; a type 1 game always
    // shows it once the offset allows. Example: a type 3 game hides it on page 1 and shows it on
    // page 3.
    fun updateFabVisibility() {
        if (shouldHideFab() && findViewById<ViewPager2>(R.id.view_pager).currentItem != 3) {
            findViewById<FloatingActionButton>(R.id.fab_btn).visibility = View.GONE
        } else {
            findViewById<FloatingActionButton>(R.id.fab_btn).visibility = View.VISIBLE
        }
    }

    fun handleReserveStatus(item: ResponseItem<ReserveStatusBean>?) {
        if (item?.data?.reserveStatus == 1) {
            markReserveFinished()
        }
    }

    // The play screen's 12294 after leaving full screen (BaseStartGameActivity's handler).
    override fun onRelayCheck(activity: BaseStartGameActivity) = dispatchGameDetailHook()

    fun dispatchGameDetailHook() {
        // The cached connection detail decides the branch.
        val cache = CacheMemoryStaticUtils.get<Any>("connect_detail")
        if (cache != null) {
            bindGameInfo(getGameDetail())
            // The cache entry is removed only when the room list fragment is attached and can
            // reload. While it is not attached, the entry stays, and the rebind runs again on the
            // next check.
            if (roomListFragment != null && roomListFragment!!.isAdded) {
                (roomListFragment as? GameDetailRoomListFragment)?.loadRooms(true)
                CacheMemoryStaticUtils.remove("connect_detail")
            }
            // Each pass with a cached detail also requests the steam entry with code 4105.
            openSteamEntry()
        } else {
            // 缓存尚未就绪，稍后重试
            getUiHandler().sendEmptyMessageDelayed(12294, 200L)
        }
    }

    // Builds the language and controller label, for example "支持中文｜支持手柄" when both flags are true;
    // a missing detail gives both negative halves.
    fun getSupportText(): String {
        var useText = ""
        useText += if (getGameDetail()?.support_chinese == true) {
            "支持中文"
        } else {
            "不支持中文"
        }
        useText += if (getGameDetail()?.support_handle == true) {
            "｜支持手柄"
        } else {
            "｜不支持手柄"
        }
        return useText
    }

    var isAudioOn = false
    /**
     * 连接游戏
     */
    var connectGame = false

    // Logged-out users go to login; otherwise the base startGame runs with a null argument.
    fun checkLoginAndStart() {
        val token = SharedPreferenceUtil.token
        if (TextUtils.isEmpty(token)) {
            goToLogin()
            return
        }
        startGame(null)
    }

    // Reacts to float ball updates for this game only; a bean for another game, or one with no
    // online game, returns before any change.
    override fun updateGameStatus() {
        val mFloatBean = GameFloatBallManager.getInstance().gameFloatBean ?: return
        val onlineGame = mFloatBean.onlineGame
        if (onlineGame == null || onlineGame.gameId != roomId) return

        LogUtils.iTag("StartGame", "updateGameStatus")

        when (mFloatBean?.onlineGame?.status) {
            // Status 4 closes the fast-in popup. Outside full screen, the header image and
            // back-game button show while the player hides. If the page was opened with
            // "is_back_game", the back-game button is pressed 200 ms later, and then the room list
            // reloads.
            4 -> {
                dismissFastInPopup()
                val player = slyVideoPlayer
                if (player != null && !player.isFullScreen) {
                    iv_game_head.visibility = View.VISIBLE
                    back_game_tv.visibility = View.VISIBLE
                    slyVideoPlayer?.hideAll()
                    if (isAudioOn) {
                        gameHandler.postDelayed({ lambdaClickBackGame(this) }, 200)
                    }
                    updateRoomList()
                }
            }
            // Status 5 changes no views here; only refreshRoomInfo below runs.
            5 -> {

            }
            else -> {
                // Any other status, outside full screen, hides the stream and back-game button and
                // shows the header image.
                val player = slyVideoPlayer
                if (player != null && !player.isFullScreen) {
                    sly_container.visibility = View.GONE
                    iv_game_head.visibility = View.VISIBLE
                    back_game_tv.visibility = View.GONE
                    slyVideoPlayer?.hideAll()
                    updateRoomList()
                }
            }
        }
        // Runs for every status of this game, after the view changes above.
        refreshRoomInfo(mFloatBean)
    }

    // The same button starts and exits. The text "退出游戏" shows GameManager's exit dialog; anything
    // else starts with the current gameType.
    fun startOrExitGame() {
        if (tv_start_game.text.toString() == "退出游戏") {
            GameManager.getInstance().showRunningGameExitDialog()
        } else {
            GameManager.getInstance().startGameWithType(roomId, gameType)
            // For type 2 games, a tracking event records the game code, its label, and whether the
            // start came from a random pick, read from the "mini_game_random" flag of the "others"
            // bundle.
            if (gameType == 2){
                val bundle = intent.getBundleExtra("others")
                val random = bundle != null && bundle.getBoolean("mini_game_random", false)
                val dataJson = JSONObject()
                dataJson.put("category","小游戏")
                dataJson.put("action","click")
                dataJson.put("label",if (random) "随机小游戏启动" else "小游戏详情启动")
                val extJson = JSONObject()
                extJson.put("game_code",roomId)
                extJson.put("turnover",ValvaviaDataHelper.getMiniGameLabel(roomId))
                dataJson.put("value",extJson)
                ValvaviaDataHelper.trackWithPageProperties(properties = dataJson)
            }
        }
    }


    // Stores the room code and mode before entering, because startGameWithFlag reads them from
    // these fields. A missing token goes to login; an empty code or mode only logs.
    @SuppressLint("WrongConstant")
    fun openRoomOrLogin(roomID: String, roomMode: String) {
        LogUtils.i("GameDetailActivity -> openRoom(): " + roomID)
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            goToLogin()
            return
        }
        roomCode = roomID
        this.roomMode = roomMode
        if (roomCode.isNullOrEmpty() || this.roomMode.isNullOrEmpty()) {
            LogUtils.i("GameDetailActivity -> room mode is null or room id is null")
            return
        }
        // runOnUiThread lets callers on other threads use this, since entering a room touches
        // views.
        runOnUiThread { startGameWithFlag(this) }
    }


    fun handleGameStartExtra(gameStart: Boolean?) {
        // An explicit argument wins over the intent: switchGame(id, gameStart = false) never
        // auto-starts. A null argument falls back to the "gameStart" flag in "others", which is
        // false when absent.
        val shouldStart = gameStart ?: intent?.getBundleExtra("others")?.getBoolean("gameStart") ?: false

        if (shouldStart) {
            showLoading()
            // The loading view shows at once, and triggerStartGame runs 500 ms later.
            mainHandler.postDelayed({ triggerStartGame(this) }, 500)
        }
    }

    fun initIntentExtras() {
        // A missing "game_id" gives 0, and screenGameId is set to the same value.
        roomId = intent.getLongExtra("game_id", 0)
        screenGameId = roomId // the base screen reads this page's game as screenGameId
        // These one-shot flags are consumed later: show_fast_in and call_play in
        // onGameDetailLoaded, is_back_game in updateGameStatus, and connect_game in onResume.
        isFloatBallShown = intent.getBooleanExtra("show_fast_in", false)
        callPlay = intent.getBooleanExtra("call_play", false)
        isAudioOn = intent.getBooleanExtra("is_back_game", false)
        connectGame = intent.getBooleanExtra("connect_game", false)
        tabCount = intent.getIntExtra("tab_index", 0)

        // Tabs are added only to an empty strip, so onNewIntent does not duplicate them.
        if (tab_detail_two.getTabCount() == 0) {
            for (tabTitle in getTabTitles()) {
                val tab = tab_detail_two.newTab()
                val customView = tab.customView
                val contentTv = customView?.findViewById<TextView>(R.id.content)
                contentTv?.setText(tabTitle)
                tab_detail_two.addTab(tab)
            }
        }
        // Runs after the tabs exist, because it selects one of them by index.
        selectTab()
    }

    fun showFirstComment(data: GameCommentListBean.CommentBean) {
        LogUtils.i("showFirstCommentData 3")
        val recycleView: RecyclerView? = findViewById(R.id.recycler_view_comment)
        val adapter: GameDetailCommentCenterAdapter? = recycleView?.getAdapter() as? GameDetailCommentCenterAdapter
        adapter?.setFirstComment(data)
    }

    // Chooses the fab icon for the page from the tag: true gives the refresh icon on every page,
    // false gives the page's create icon. Page 1 shows create-society only when the ranking
    // fragment is attached with its society tab checked. An unknown page keeps the current icon.
    fun updateFabIcon(index: Int) {
        val fab = findViewById<FloatingActionButton>(R.id.fab_btn)
        val isPosting = fab.tag as Boolean
        when (index) {
            0 -> fab.setImageResource(
                if (isPosting) R.drawable.icon_fb_refresh else R.drawable.icon_fb_room
            )

            1 -> {
                if (rankingFragment?.isAdded == true && !isPosting && (rankingFragment as GameDetailRankingFragment).isSocietyTabChecked()) {
                    fab.setImageResource(R.drawable.icon_fb_create_society)
                } else {
                    fab.setImageResource(R.drawable.icon_fb_refresh)
                }
            }

            2 -> fab.setImageResource(
                if (isPosting) R.drawable.icon_fb_refresh else R.drawable.icon_fb_review
            )

            3 -> fab.setImageResource(
                if (isPosting) R.drawable.icon_fb_refresh else R.drawable.ic_group_post
            )
        }
    }

    // A missing bundle or id gives 0, and 0 or the current id changes nothing.
    fun refreshSwitchGame(bundle: Bundle?) {
        val gameId = bundle?.getLong("gameId") ?: 0
        if (gameId != 0L && gameId != roomId) {
            Log.i(className, "refresh switchGame $gameId")
            switchGame(gameId)
        }
    }

    fun switchGame(newGameID: Long, gameType: Int? = null, gameStart: Boolean? = null) {
        // Negative ids and the current id only run the start extra, so a repeated switch to the
        // same game can still auto-start it.
        if (newGameID >= 0 && roomId != newGameID) {
            // roomId and screenGameId change first, because every request below reads roomId.
            roomId = newGameID
            screenGameId = newGameID
            setMikeIndex(gameType ?: 0)
            // Requests the detail with request code 131072, which equals FLAG_BIT_17, and also
            // asks for the changelog.
            submitGameTime(131072)
            // Leaves the previous room and hides the float ball before loading the new game.
            onLeaveRoom()
            GameFloatBallManager.getInstance().hideGameBall()
            // The start button is disabled here until a RefreshStartGameButtonEvent enables it
            // again.
            refreshStartState(false)
            refreshCommentFragment()
            reloadGameDetail()
            refreshRankingFragment()
            handleGameStartExtra(gameStart)
        } else {
            handleGameStartExtra(gameStart)
        }
    }

    fun updateAccountBindText() {
        // Shown only for games with attr bit 1 and a logged-in user. The row reads "未绑定" when no
        // account is stored for this game and "已绑定" otherwise.
        if (isAttrFlagSet()) {
            val countAccount = AccountDBManager.getInstance()?.getAccounts(roomId)?.size ?: 0
            if (countAccount == 0) {
                rl_game_account_bind.setText("未绑定")
                rl_game_account_bind_short.setText("未绑定")
            } else {
                rl_game_account_bind.setText("已绑定")
                rl_game_account_bind_short.setText("已绑定")
            }
        }
    }

    fun refreshCommentFragment() {
        if (commentFragment != null && commentFragment!!.isAdded) (commentFragment as GameDetailCommentFragment).reloadComments()
    }

    // Setting the app bar's minimum height to the coordinator's height means the bar can only
    // collapse by the difference: with 2400 and 2000 px it scrolls 400 px. A bar no taller than
    // the coordinator cannot collapse, so the second tab strip is hidden.
    fun adjustAppBarHeight() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        val crdLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        appBarLayout.minimumHeight = crdLayout.height
        if (appbar_layout.height <= crdLayout.height) {
            tab_detail_container_two.visibility = View.GONE
        } else {
            tab_detail_container_two.visibility = View.VISIBLE
        }
    }

    // Sets up the page from the intent and prepares the preview strip before any data arrives.
    override fun initData() {
        super.initData()

        initIntentExtras()
        val rvGameDetail = findViewById<HorizontalRecyclerView>(R.id.recycler_view_detail)
        if (rvGameDetail != null) {
            rvGameDetail.setHasFixedSize(true)
            rvGameDetail.isNestedScrollingEnabled = false
            val context = rvGameDetail.context
            // An anonymous subclass of LinearLayoutManager that scrolls horizontally and is not
            // reversed.
            rvGameDetail.layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {}
            snapHelper.attachToRecyclerView(rvGameDetail)
            try {
                // Reads RecyclerView's private mMinFlingVelocity through the class's direct
                // superclass, so this assumes HorizontalRecyclerView extends RecyclerView
                // directly. The dimension then sets how fast a swipe must be before the strip
                // flings.
                val mMinFlingVelocity = rvGameDetail.javaClass.superclass.getDeclaredField("mMinFlingVelocity")
                mMinFlingVelocity.setAccessible(true)
                mMinFlingVelocity.set(
                    rvGameDetail, rvGameDetail.getResources()
                        .getDimensionPixelSize(R.dimen.config_viewMinFlingVelocity)
                )
            } catch (e: Exception) {
                // 反射失败时保持默认的最小滑动速度
            }
            // One "default" placeholder item stays until updateGamePreviewDetails sets a new
            // adapter.
            rvGameDetail.adapter = GameDetailPreviewAdapter(mutableListOf(DetailPreview("default")))
        }
        // The background is shown and the room list and mod section are loaded before any detail
        // reply.
        setBackgroundVisibility(View.VISIBLE)
        updateRoomList()

        loadModFragment()
    }

    // Updates the badge on the third tab of both strips and the comment card. A count of 0 or less
    // hides the badges and the card; the badge text keeps its old value while hidden.
    fun updateCommentCount(count: Int, firstCommentBean: GameCommentListBean.CommentBean?) {
        tab_detail?.let {
            val tabView = it.getTabAt(2)?.customView?.findViewById<TextView>(R.id.contentDes)
            if (count > 0) tabView?.text = AppUtil.instance.formatBadgeCount(count)
            tabView?.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        tab_detail_two?.let {
            val tabView = it.getTabAt(2)?.customView?.findViewById<TextView>(R.id.contentDes)
            if (count > 0) tabView?.text = AppUtil.instance.formatBadgeCount(count)
            tabView?.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        if (count > 0) {
            updateCommentView(firstCommentBean)
            game_detail_comment_count.text = AppUtil.instance.formatBadgeCount(count)
        } else {
            game_detail_comment_view.visibility = View.GONE
        }
    }

    fun showChangelog(t: ResponseItem<JsonObject>?) {
        val chengeLog=  t?.data
        if (chengeLog != null ){
            ll_changelog.visibility = View.VISIBLE
            // Missing fields give a null date and text; the date is formatted by formatUpdateDay.
            val updateAt = chengeLog["created_at"]?.asString
            val content = chengeLog["content"]?.asString
            tv_changelog_date.text = AppUtil.instance.formatUpdateDay(updateAt)
            tv_changelog.text = content
        }else{
            ll_changelog.visibility = View.GONE
        }
    }

    fun refreshCommunityFragment() {
        if (communityFragment != null && communityFragment!!.isAdded) (communityFragment as CommunityGameDetailFragment).loadPosts()
    }

    fun onCollectSuccess(t: ResponseItem<JsonObject>?) {
        showToast(resources.getString(R.string.collect_success), R.mipmap.icon_tips_success)
        // The toast always shows; the flag and icon change only when the detail is loaded and not
        // already collected.
        if (gameDetail != null && !gameDetail?.collected!!) {
            gameDetail?.collected = true
            refreshCollectState()
        }
    }

    // When the game has versions and a bound-account game's flag is set, one combined row replaces
    // the two separate rows. Otherwise each row shows for its own condition; for example, versions
    // alone show the versions row and hide account help.
    fun updateVersionViews() {
        val hasVersions = hasVersions()
        if (hasVersions && isAttrFlagSet()) {
            rl_game_versions.visibility = View.GONE
            rl_game_account_help.visibility = View.GONE
            rl_game_versions_account.visibility = View.VISIBLE
        } else {
            rl_game_versions_account.visibility = View.GONE
            rl_game_versions.visibility = if (this.hasVersions()) View.VISIBLE else View.GONE
            rl_game_account_help.visibility = if (isAttrFlagSet()) View.VISIBLE else View.GONE
        }
        updateAccountBindText()
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        loadGameDetail()
    }

    /**
     * 游戏详情接口返回
     */
    fun onGameDetailLoaded(item: ResponseItem<GameDetailBean>?, status: Int) {
        // mGameDetail must be set first, since every step below reads it.
        mGameDetail = item?.data
        updateCommentState()
        clearMarketGameInfo()
        LogUtils.iTag("SlyApp-GameDetailActivity", "post GameStatusEvent to BaseStartGameActivity")
        EventBus.getDefault().post(GameStatusEvent())
        GlideImageLoader.getInstance().loadImage(
            this,
            mGameDetail?.image,
            findViewById(R.id.iv_game_head)
        )
        // The vertical image is loaded once and used twice: as the cover, and, layered over a
        // blurred copy and a black_40 tint, as the page background.
        Glide.with(this)
            .load(mGameDetail?.image_vertical)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false lets Glide go on with its normal failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    if (resource != null) {
                        runOnUiThread { findViewById<RoundedImageView>(R.id.game_img).setImageDrawable(resource) }
                        val color = resources.getColor(R.color.black_40)
                        val cd = ColorDrawable(color)
                        val bitmap = resource.toBitmap(
                            resource.intrinsicWidth,
                            resource.intrinsicHeight
                        )
                        // fastBlur scales the bitmap to 0.25 of its size and blurs it with radius
                        // 25; the layers are stacked original, blurred, then tint, and the result
                        // is posted to the background view.
                        val blur = ImageUtils.fastBlur(bitmap, 0.25f, 25f)
                        val d = BitmapDrawable(resources, blur)
                        val arrayDrawable = arrayOf(resource, d, cd)
                        val drawable = LayerDrawable(arrayDrawable)
                        findViewById<FrameLayout>(R.id.background).post {
                            findViewById<FrameLayout>(R.id.background).background = drawable
                        }
                    }
                    return false
                }
            })
            .submit()

        // The pager is rebuilt for the loaded type before the header is bound.
        updateGameType()

        bindGameInfo(item?.data)
        updateStartGameButton()
        refreshUserGameTimeView()

        refreshCollectState()
        updateVersionViews()

        // Each one-shot flag is cleared before its delayed action, so a later detail reload, such
        // as after a game switch, does not repeat it.
        if (isFloatBallShown) {
            isFloatBallShown = false
            rootView.postDelayed({ lambdaCheckStart() }, 100)
        } else if (callPlay) {
            this.callPlay = false
            rootView.postDelayed({ resumeGameFromFloatBallAgain() }, 300)
        }

        // toggleTab runs 500 ms after every load, including reloads after a switch.
        rootView.postDelayed({ toggleTab() }, 500)
    }

    /**
     * 取消收藏接口返回
     */
    fun onCancelCollectResult(result: ResponseItem<JsonObject>?) {
        // Mirrors onCollectSuccess: the toast always shows, and the flag flips only from true to
        // false.
        showTipsToast(resources.getString(R.string.cancel_collect), R.mipmap.icon_tips_success)
        if (mGameDetail != null) {
            if (mGameDetail?.collected!!) {
                mGameDetail?.collected = false
                refreshCollectState()
            }
        }
    }

    /**
     * 刷新小助手房间信息
     */
    fun refreshRoomInfo(roomInfo: GameFloatBean) {
        // Acts only when the float ball names a room that differs from this page's session and the
        // PC stream is connected.
        if (!TextUtils.isEmpty(roomInfo.onlineRoom?.ddRid) && !TextUtils.equals(
                this.getSessionId(),
                roomInfo.onlineRoom?.ddRid
            )
        ) {
            // 小助手房间ID与当前房间ID不一致
            slyVideoPlayer?.apply {
                if (isPcConnected) {
                    LogUtils.iTag("StartGame", "refreshRoomInfo")
                    // With status 5, the page adopts the float ball's room id as the room
                    // password. It asks to start with mode 16 when the room's gameMode is 16 or
                    // its type is 2, and with mode 2 otherwise. Room data refreshes in either
                    // case.
                    if (roomInfo.onlineGame?.status == 5) {
                        this@GameDetailActivity.setRoomPassword(roomInfo.onlineRoom?.ddRid)
                        ApiRequests.startGame(
                            this@GameDetailActivity,
                            (if (roomInfo.onlineRoom?.gameMode == 16 || roomInfo.onlineRoom?.type == 2) 16 else 2).toString(),
                            this@GameDetailActivity.getSessionId()
                        )
                    }
                    this@GameDetailActivity.refreshRoomState()
                }
            }
        }
    }

    // Badge on the first tab of both strips: 120 shows "99+", 5 shows "5", and 0 or less hides it.
    fun updateUnreadBadge(count: Int) {
        findViewById<TabLayout>(R.id.tab_detail)?.getTabAt(0)?.customView?.apply {
            findViewById<TextView>(R.id.contentDes)?.apply {
                if (count > 99) {
                    text = "99+"
                    isVisible = true
                } else if (count > 0) {
                    text = "$count"
                    isVisible = true
                } else {
                    isVisible = false

                }
            }
        }
        findViewById<TabLayout>(R.id.tab_detail_two)?.getTabAt(0)?.customView?.apply {
            findViewById<TextView>(R.id.contentDes)?.apply {
                if (count > 99) {
                    text = "99+"
                    isVisible = true;
                } else if (count > 0) {
                    text = "$count"
                    isVisible = true;
                } else {
                    isVisible = false

                }
            }
        }
    }

    // Closes the float settings popup and stores the new room info in the held room bean; with no
    // bean, the data is dropped.
    fun updateRoomInfo(response: ResponseItem<GameRoomBean.RoomInfoBean>) {
        if (mFloatSetPopup != null && mFloatSetPopup?.isShow == true) {
            mFloatSetPopup?.dismiss()
        }

        mGameRoom?.room = response.data
    }

    fun refreshRankingFragment() {
        if (rankingFragment != null && rankingFragment!!.isAdded) {
            (rankingFragment as GameDetailRankingFragment).loadRankingData();
        }
    }

    // With toggleTab false, the selected room is cleared before the reload; true keeps it. The
    // steam entry request runs even when the room list fragment is not attached.
    fun updateRoomList(toggleTab: Boolean = false) {
        // fragment 不存在不需要执行下面操作。
        if (roomListFragment != null && roomListFragment!!.isAdded) {
            val room = roomListFragment as? GameDetailRoomListFragment
            room?.apply {
                if (!toggleTab) {
                    // 非切换时先清空。
                    setSelectedItem(null)
                }
                loadRooms(toggleTab)
            }
        }
        openSteamEntry()
    }

    // Replaces item 0 of the comment card only if updateCommentView has already created its
    // adapter.
    fun onGameCommentsReady(comment: GameCommentListBean.CommentBean?) {
        comment?.let {
            val recyclerViewComment = findViewById<RecyclerView>(R.id.recycler_view_comment)
            recyclerViewComment?.adapter?.apply {
                (this as GameDetailCommentCenterAdapter).setData(0, comment)
            }
        }
    }

    // A null game returns at once. Most fields below are read from mGameDetail; onGameDetailLoaded
    // passes the same object it stored there.
    fun bindGameInfo(game: GameDetailBean?) {
        if (game == null) {
            return
        }
        findViewById<TextView>(R.id.title_des).text = mGameDetail?.name
        findViewById<ImageView>(R.id.tv_game_vip_image).setImageLevel(
            AppUtil.getVipLevel(
                mGameDetail?.member_type
            )
        )
        mGameDetail?.name?.let { content ->
            findViewById<TextView>(R.id.tv_game_name_content)?.let {
                // attr bit 1 puts the account-ownership icon before the name.
                if (AppUtil.hasFlag(mGameDetail?.attr ?: 0, 1)) {
                    SpanUtils.with(it)
                        .appendImage(R.mipmap.icon_account_own, 2)
                        .append(" ")
                        .append(content).create()
                } else {
                    it.text = content
                }

            }
        }
        findViewById<TextView>(R.id.tv_game_name_en).text = mGameDetail?.info

        findViewById<TextView>(R.id.tv_game_support).text = getSupportText()

        // A reservable game hides the score area and the source row.
        if (isStatusZero()) {
            findViewById<FrameLayout>(R.id.fl_score_area).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.source_tv_view).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.source_tv_view).visibility = View.VISIBLE
            // Source type 2 names an uploading user and loads their avatar; any other type reads
            // as third-party.
            if (game.source?.type == 2) {
                findViewById<TextView>(R.id.source_tv_one).text = "由"
                findViewById<CircleImageView>(R.id.upload_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.source_tv_two).visibility = View.VISIBLE
                GlideImageLoader.getInstance().loadImage(
                    this,
                    game.source?.user?.avatar,
                    findViewById(R.id.upload_img)
                )
            } else {
                findViewById<TextView>(R.id.source_tv_one).text = "第三方提供"
                findViewById<CircleImageView>(R.id.upload_img).visibility = View.GONE
                findViewById<TextView>(R.id.source_tv_two).visibility = View.GONE
            }

            // 评分小于10人不展示分数
            if (mGameDetail?.score_total ?: 0 >= 10 && !(mGameDetail?.score ?: 0F < 6)) {
                // The score shows only with 10 or more ratings and a score of at least 6. For
                // example, 12 ratings at 5.8 hide it, and so do 9 ratings at 8.0.
                findViewById<FrameLayout>(R.id.fl_score_area).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.fl_score_area).visibility = View.INVISIBLE
            }
        }

        findViewById<TextView>(R.id.tv_score).text =
            String.format("%.1f", mGameDetail?.score)

        // Tags are a comma-separated string; each piece becomes a chip, and a tap searches for
        // that tag.
        if (TextUtils.isEmpty(mGameDetail?.tags)) {
            findViewById<RecyclerView>(R.id.recycler_view_tag).visibility = View.INVISIBLE
        } else {
            findViewById<RecyclerView>(R.id.recycler_view_tag).apply {
                visibility = View.VISIBLE
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter =
                    TagAdapter(
                        R.layout.tag_item_view_white,
                        mGameDetail!!.tags?.split(",")?.toMutableList(),
                        R.drawable.tag_bg_shape_game_detail,
                        resources.getColor(R.color.white_60)
                    ).apply {
                        this.setOnItemClickListener { adapter, view, position ->
                            this@GameDetailActivity.onSearchItemClick(
                                adapter,
                                view,
                                position
                            )
                        }
                    }
            }

        }
        // Tapping the description parses the HTML content, using compact mode on API 24 and later.
        // The result shows in a popup attached 8 dp right of the view's left edge and 4 dp above
        // its bottom, in window coordinates.
        findViewById<TextView>(R.id.tv_game_des).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                ValvaviaDataHelper.onClickEvent(
                    ActivityUtils.getTopActivity(),
                    findViewById(R.id.share_img),
                    "游戏详情页",
                    "游戏简介",
                    ""
                )
                val builder: Spanned? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(
                            mGameDetail?.content,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    } else {
                        Html.fromHtml(mGameDetail?.content)
                    }
                if (builder == null) {
                    return
                }
                var locations = IntArray(2)
                findViewById<TextView>(R.id.tv_game_des).getLocationInWindow(
                    locations
                )
                val rect = Rect(
                    locations[0],
                    locations[1],
                    locations[0] + findViewById<TextView>(R.id.tv_game_des).measuredWidth,
                    locations[1] + findViewById<TextView>(R.id.tv_game_des).measuredHeight
                )
                val popup = SimpleAttachPopup(
                    this@GameDetailActivity,
                    builder,
                    rect.left + SizeUtils.dp2px(8f),
                    rect.bottom - SizeUtils.dp2px(4f),
                    resources
                        .getDimensionPixelSize(
                            R.dimen.game_detail_intro_popup_width
                        )
                )
                popup.showAttachPopup()
            }
        })

        // Binding ends with the marker-defaults request for this game.
        handleReserveClick(true)
    }

    // Posted by scheduleRefresh to rebuild the preview strip.
    val refreshRunnable: Runnable = Runnable { updateGamePreviewDetails() }

    /** The tab at [position] is titled from [getTabTitles]. */
    private fun bindTabTitle(activity: GameDetailActivity, tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        tab.text = activity.getTabTitles().getOrNull(position)
    }

    /** A back-game start presses the back-game button once the views show. */
    private fun lambdaClickBackGame(activity: GameDetailActivity) {
        activity.findViewById<View>(R.id.back_game_tv)?.callOnClick()
    }

    /** Opened from the float ball: the game starts unless it already runs. */
    private fun lambdaCheckStart() {
        // Opened for a queued game ("show_fast_in"): its queue popup shows; otherwise the game starts.
        if (!tryShowFastGamePopup()) startGameIfNotRunning()
    }

    /** Once laid out, the version rows are refreshed. */
    private fun lambdaRefreshVersions(activity: GameDetailActivity) {
        activity.updateVersionViews()
    }

    private fun lambdaRefreshReserveVersions(activity: GameDetailActivity) {
        activity.updateVersionViews()
    }

    /** A long press on a tab is consumed, so it does nothing. */
    private fun lambdaTrueLongClick(view: View): Boolean = true

    /** Loads the game's detail again (after a sign-in, a collect, a reservation). */
    fun refreshDetail() {
        // The reply comes back with request code FLAG_BIT_18; a failure of that request shows the
        // empty view through error.
        ApiRequests.getGameDetail(roomId, this, FLAG_BIT_18)
    }

    fun scheduleRefresh() {
        // Removing before posting collapses several calls made before the next frame into a single
        // rebuild.
        rootView.removeCallbacks(refreshRunnable)
        rootView.post(refreshRunnable)
    }

    override fun onResume2() {
        super.onResume2()
        // Reloads this game's rooms each time the page resumes.
        refreshRecommendedRoomSerial()
    }

    // Request-specific failure handling; other requests fall back to the base handler
    override fun error(e: Throwable?, requestCode: Int) {
        // 262144 equals FLAG_BIT_18, the detail request, whose failure shows the empty view.
        // 524288 equals 1 shl 19, the market info request, whose failure rebuilds the banner
        // without market items. Every other code goes to the base handler.
        if (requestCode != 262144) {
            if (requestCode != 524288) {
                super.error(e, requestCode)
            } else {
                refreshData()
            }
        } else {
            showErrorState(true)
        }
    }

    fun refreshStartBtn(status: String?, vis: Int?) {
        Log.i(getLogTag(), "refreshStartBtn vis=$vis")
        // Both rows hide when vis is GONE or the player is full screen. Otherwise the start row
        // shows if the status is the start text or the float ball runs another game, and the
        // after-start row shows for this game while it runs.
        if (vis != View.GONE && (slyVideoPlayer?.isFullScreen != true)) {
            if (TextUtils.equals(status, getString(R.string.st_game_start)) || (GameFloatBallManager.getInstance().gameFloatBean?.onlineGame?.gameId != roomId)) {
                findViewById<RelativeLayout>(R.id.rl_start_game).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.rl_start_game_after).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.rl_start_game).visibility = View.GONE
                findViewById<LinearLayout>(R.id.rl_start_game_after).visibility = View.VISIBLE
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_start_game).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rl_start_game_after).visibility = View.GONE
        }
    }

    // Kept so each rebuild removes the old autoplay listener before adding a new one.
    private var previewScrollListener: RecyclerView.OnScrollListener? = null

    // Rebuilds the preview strip in a fixed order: up to five relay rooms, then every video, then
    // every banner. With 7 relays, 2 videos and 3 banners it holds 5 + 2 + 3 = 10 items;
    // handleDetailItemClick relies on the banners coming last.
    fun updateGamePreviewDetails() {
        val mRecyclerView = findViewById<HorizontalRecyclerView>(R.id.recycler_view_detail)

        val totalList: MutableList<DetailPreview> = mutableListOf()

        // get first 5 relay preview
        relayRows?.filterIndexed { index, _ -> index <= 4 }?.forEach {
            totalList.add(DetailPreview(it))
        }
        Log.d(getLogTag(), "total(relay) size = ${totalList.size}")
        // add all video preview
        gameDetail?.video?.forEach {
            totalList.add(DetailPreview(it))
        }
        Log.d(getLogTag(), "total(relay+video) size = ${totalList.size}")
        // add all banner_url preview
        gameDetail?.banner?.forEach {
            totalList.add(DetailPreview(it))
        }
        Log.d(getLogTag(), "total(relay+video+banner) size = ${totalList.size}")
        // A new adapter replaces the old one on each call.
        val mAdapter = GameDetailPreviewAdapter(totalList)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            handleDetailItemClick(adapter, view, position)
        }
        mRecyclerView.adapter = mAdapter

        previewScrollListener?.let { mRecyclerView.removeOnScrollListener(it) }
        previewScrollListener = VideoAutoPlayListener(mRecyclerView, this)
        previewScrollListener?.let { mRecyclerView.addOnScrollListener(it) }

        val task = Runnable {
            autoPlayFirstVideo(mRecyclerView)
        }
        mRecyclerView.removeCallbacks(task)
        // The first video starts 1200 ms later if the page is still at least STARTED.
        mRecyclerView.postDelayed(task, 1200)
    }

    // Handles custom NIM messages whose attachment is a JSON object with an int "type"; any parse
    // or field error is caught and only logged.
    override fun parseNIMCustomMsg(message: IMMessage?, isActive: Boolean) {
        try {
            val jsonObject = JsonParser.parseString(message?.attachStr).asJsonObject
            if (jsonObject == null || !jsonObject.has("type")) {
                LogUtils.i("GameDetailActivity -> parseNIMCustomMsg: jsonObject is null")
                return
            }

            val type = jsonObject.get("type").asInt
            // When the page is not resumed, only types 1004 and 1005 on an inactive call post
            // postRunnableFirst, and every message returns without further handling.
            if (!isPageActive()) {
                if ((type == 1004 || type == 1005) && !isActive) {
                    LogUtils.i("GameDetailActivity -> isActive:false, parseNIMCustomMsg: type:$type")
                    postRunnableFirst()
                }
                return
            }
            LogUtils.i("GameDetailActivity -> parseNIMCustomMsg: type:$type")
            // "userIds" must be present. When it is a list, the message is handled only if the
            // current user's uid is in it; a JSON null lets it through for everyone.
            if (!jsonObject.get("userIds").isJsonNull) {
                var isMyMessage = false
                for (i in jsonObject.get("userIds").asJsonArray) {
                    val user = AppUtil.getCurrentUser()
                    if (user != null && user.uid == i.asLong) {
                        isMyMessage = true
                    }
                }
                if (!isMyMessage) {
                    LogUtils.i("GameDetailActivity -> not my message, return")
                    return
                }
            }

            when (type) {
                // Types map to actions: 1000 reloads room info with code 4105, 1002 and 2020 enter
                // a room by code or by serial, and 2023 shows who released control.
                1000 -> {
                    ApiRequests.loadRoomInfo(this, sessionId, 4105)
                }

                1002 -> {
                    enterRoomByCode()
                }

                2020 -> {
                    enterRoomBySerial()
                }

                2023 -> {
                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject) {
                        val nickname = jsonObject.get("data").asJsonObject.get("nickname").asString
                        val controlType = jsonObject.get("data").asJsonObject.get("controlType").asInt
                        showControlReleasedTip(nickname, controlType)
                    }
                }

                // Type 1004 first posts postRunnableFirst when the call is inactive. A
                // "followUser" object produces a type 2 relay message naming both users, with zero
                // ids. Otherwise a type 1 message is built from the sender and shown only if the
                // sender is not the current user.
                1004 -> {
                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject) {
                        if (!isActive) {
                            postRunnableFirst()
                        }
                        if (jsonObject.get("data").asJsonObject
                                .has("followUser") && jsonObject.get(
                                "data"
                            ).asJsonObject.get("followUser").isJsonObject
                        ) {
                            val msgBody = RoomMsgBody()
                            msgBody.userId = 0
                            msgBody.userName =
                                jsonObject.get("data").asJsonObject.get("nickname").asString
                            msgBody.userIdB = 0
                            msgBody.userNameB =
                                jsonObject.get("data").asJsonObject.get("followUser")
                                    .asJsonObject.get("nickname").asString
                            val relayMsg = RelayMsg(msgBody, 2)
                            relayMsg.time = message?.time
                            showRelayDanmaku(relayMsg)
                            return
                        }

                        // 接力弹幕
                        val msgBody = RoomMsgBody()
                        msgBody.userId =
                            jsonObject.get("data").asJsonObject.get("id").asLong
                        msgBody.userName =
                            jsonObject.get("data").asJsonObject.get("nickname").asString
                        if (msgBody.userId != AppUtil.getCurrentUser()?.uid) {
                            // 判断是否是自己
                            val relayMsg = RelayMsg(msgBody, 1)
                            relayMsg.time = message?.time
                            showRelayDanmaku(relayMsg, isActive)
                        }
                    }
                }

                // Type 1005 only posts postRunnableFirst when the call is inactive.
                1005 -> {
                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject) {
                        if (!isActive) {
                            postRunnableFirst()
                        }
                    }
                }

                // Type 1010 passes its data object to the player's danmaku; with no player, the
                // message is dropped.
                1010 -> {
                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject) {
                        val slyVideoPlayer = slyVideoPlayer ?: return
                        val data = jsonObject.get("data").asJsonObject
                        slyVideoPlayer.sendDanmakuData(data)
                    }
                }

                else -> {
                    // Unknown types log their "desc" field.
                    LogUtils.i("GameDetailActivity -> parseNIMCustomMsg: ${jsonObject.get("desc").asString}")
                }
            }
        } catch (e: Exception) {
            LogUtils.i("GameDetailActivity -> parseNIMCustomMsg: exception:${e.message}")
        }
    }

    // Goes through toggleMicrophoneAfterGetUserCount, which asks for the audio permission before
    // turning the microphone on.
    override fun toggleMicrophone(toOpen: Boolean) {
        LogUtils.i("GameDetailActivity -> toggleMicrophone: $toOpen")
        toggleMicrophoneAfterGetUserCount(toOpen)
    }

    // Kept so setupTabs can detach the previous mediator before binding a new one.
    private var tabMediator: TabLayoutMediator? = null

    // Called on every type change to 1 or 3. The pager keeps two pages on either side alive, and
    // the old mediator is detached so the strip is not bound twice. Long-press handling is added
    // after a post, once the mediator has created the tab views.
    fun setupTabs() {
        findViewById<ViewPager2>(R.id.view_pager).apply {
            offscreenPageLimit = 2
            adapter = modPagerAdapter
        }

        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tab_detail),
            findViewById<ViewPager2>(R.id.view_pager)
        ) { tab, position ->
            bindTabTitle(this@GameDetailActivity, tab, position)
        }
        tabMediator?.attach()

        findViewById<TabLayout>(R.id.tab_detail).post {
            bindTabLongClick()
        }
    }

    // gameTime is passed straight through as the request code of the detail request; the changelog
    // is requested too.
    fun submitGameTime(gameTime: Int) {
        ApiRequests.getGameDetail(roomId, this, gameTime)
        openSteamRelay()
    }

    // Stores the list and rebuilds the recommendation row; a null list leaves the row as it was.
    fun onGameLibraryLoaded(list: ResponseItem<List<GameLibraryBean.DataBean>>?) {
        this.gameLibraryList = list?.data
        initRecommendList()
    }

    override fun toggleMicrophoneAfterGetUserCount(slow: Boolean) {
        LogUtils.i("GameDetailActivity -> toggleMicrophoneAfterGetUserCount: $slow")
        // Turning the microphone on asks for RECORD_AUDIO first and applies the result in
        // onMicrophonePermissionResult. Turning it off needs no permission and applies at once.
        if (slow) {
            PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .request { enabled, first, second ->
                    onMicrophonePermissionResult(slow, this, enabled, first, second)
                }
        } else {
            AgoraManagerV2.getInstance().setMicrophoneEnabled(slow)
            queryFloatPopup()?.apply { setMicrophoneStatus(slow) }
            CacheMemoryStaticUtils.put("open_microphone", slow)
        }
    }

    fun shareGame(response: ResponseItem<JsonObject>?) {
        val data = response?.data
        val url = data?.get("links")?.asString
        val share_title = data?.get("title")?.asString
        val share_content = data?.get("description")?.asString
        val share_img = data?.get("gameLogo")?.asString
        // Shares only when the reply has a "links" URL; the title, description and logo may be
        // null.
        if (url != null) {
            ShareHelper.shareWebLink(this@GameDetailActivity, url, share_title, share_content, share_img)
        }
    }

    // Play time is requested only for logged-in users on type 1 games; otherwise its row hides.
    fun refreshUserGameTimeView() {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken()) && 1 == getGameType()) {
            ApiRequests.loadUserGameTime(this, roomId)
        } else {
            findViewById<LinearLayout>(R.id.rl_user_game_time_view).visibility = View.GONE
        }
    }

    fun updateGameType() {
        // A detail without associated_type leaves the type and pager unchanged.
        val associatedType = gameDetail?.associated_type ?: return
        Log.d(getLogTag(), "updateGameType ${getGameType()}, $associatedType")
        // A reservable game (status 0) is forced to type 3 whatever its associated type.
        gameType = if (isStatusZero()) 3 else associatedType
        // Type 2 has no pager. Its pages are cleared, both strips hide, the header stops
        // scrolling, and the start text empties before the preview strip rebuilds.
        if (getGameType() == 2) {
            // 取消动态标签
            modPagerAdapter.clear()
            findViewById<FrameLayout>(R.id.tab_detail_container).visibility = View.GONE
            findViewById<FrameLayout>(R.id.tab_detail_container_two).visibility = View.GONE
            val params = findViewById<LinearLayout>(R.id.detail_ll).layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            findViewById<LinearLayout>(R.id.detail_ll).layoutParams = params
            findViewById<TextView>(R.id.st_game_description).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sort_value).visibility = View.GONE
            setStartGameText("")
            scheduleRefresh()
        } else if (getGameType() == 1) {
            // 显示动态标签
            initFragments()
            // The non-null assertions rely on initFragments having just created the fragments.
            modPagerAdapter.clear()
            modPagerAdapter.addFragments(arrayOf(roomListFragment!!, rankingFragment!!, commentFragment!!, communityFragment!!))
            findViewById<FrameLayout>(R.id.tab_detail_container).visibility = View.VISIBLE
            val params = findViewById<LinearLayout>(R.id.detail_ll).layoutParams as AppBarLayout.LayoutParams
            // Types 1 and 3 let the header scroll away down to its minimum height, then build the
            // tabs.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            findViewById<LinearLayout>(R.id.detail_ll).layoutParams = params
            setupTabs()
            findViewById<TextView>(R.id.st_game_description).visibility = View.GONE
            // Version rows update after the next layout pass.
            findViewById<CoordinatorLayout>(R.id.coordinator_layout).post {
                lambdaRefreshVersions(this@GameDetailActivity)
            }
        } else if (getGameType() == 3) {
            // 显示动态标签
            initReserveFragments()
            modPagerAdapter.clear()
            modPagerAdapter.addFragments(arrayOf(firstFragment!!, guideFragment!!, fragmentComment!!, communityFragment!!))
            findViewById<FrameLayout>(R.id.tab_detail_container).visibility = View.VISIBLE
            val params = findViewById<LinearLayout>(R.id.detail_ll).layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            findViewById<LinearLayout>(R.id.detail_ll).layoutParams = params
            setupTabs()
            findViewById<TextView>(R.id.st_game_description).visibility = View.GONE
            findViewById<AppBarLayout>(R.id.appbar_layout).post {
                lambdaRefreshReserveVersions(this@GameDetailActivity)
            }
            // Type 3 also rebuilds the preview strip; type 1 does not here.
            scheduleRefresh()
        }
    }
    // Filled by updateRoomRelayRows; only its first five rows reach the preview strip.
    val relayRows = mutableListOf<RoomRelayListBean.Rows>()

    /**
     * 判断悬浮球可是正常游戏
     */
    fun isFloatBallPlayingThisGame(): Boolean {
        // True when the float ball runs another game, or runs this one with status 5 and a room
        // id. False when there is no online game or while the player is full screen.
        val fB = GameFloatBallManager.getInstance().gameFloatBean;
        if (fB?.onlineGame != null && fB.onlineGame!!.isHasGameOnline) {
            if (slyVideoPlayer != null && slyVideoPlayer!!.isFullScreen) {
                return false
            }
            val isThisRoom = fB.onlineGame?.gameId == roomId
            if (isThisRoom) {
                return fB.onlineGame?.status == 5 && !TextUtils.isEmpty(fB.onlineRoom?.ddRid)
            }
            return true //悬浮球中在玩的是别的游戏
        } else {
            return false
        }
    }

    // Status 0 (reservable) or start_status 0 (maintenance) hides both start rows. A reservable
    // game shows the reserve button, copies its text to the title button and, for logged-in users,
    // queries the reservation. Maintenance shows the maintenance button and hides the title
    // button.
    fun updateStartGameButton() {
        if (isStatusZero() || isStartStatusZero()) {
            rl_start_game.visibility = View.GONE
            rl_start_game_after.visibility = View.GONE
            if (isStatusZero()) {
                rl_reserve_game.visibility = View.VISIBLE
                rl_maintain_game.visibility = View.GONE
                title_start_game.visibility = View.VISIBLE
                title_start_game.text = rl_reserve_game.text
                if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    ApiRequests.queryReserveStatus(this, roomId)
                }
            } else {
                rl_reserve_game.visibility = View.GONE
                title_start_game.visibility = View.GONE
                rl_maintain_game.visibility = View.VISIBLE
            }
        } else {
            rl_reserve_game.visibility = View.GONE
            rl_maintain_game.visibility = View.GONE
            // Otherwise the start row or the after-start row shows, depending on whether the text
            // reads "退出游戏", and the title button copies that text with the start styling.
            if (TextUtils.equals(tv_start_game.text, "退出游戏")) {
                rl_start_game.visibility = View.GONE
                rl_start_game_after.visibility = View.VISIBLE
            } else {
                rl_start_game.visibility = View.VISIBLE
                rl_start_game_after.visibility = View.GONE
            }
            title_start_game.visibility = View.VISIBLE
            title_start_game.text = tv_start_game.text
            title_start_game.setBackgroundResource(R.drawable.bg_outfit_confirm_button_24)
            title_start_game.setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * 悬浮球中有 gameType 为 3 或 4 的房间且播放器未全屏时返回 true
     */
    fun isFloatRoomJoinable(): Boolean {
        // A missing or empty float room id returns false before the type check.
        val curRoom = GameFloatBallManager.getInstance().gameFloatBean?.onlineRoom?.ddRid
        if (!TextUtils.isEmpty(curRoom)) {
            val isGaming = GameFloatBallManager.getInstance().gameFloatBean?.onlineRoom?.gameType == 3
            if (!isGaming) {
                val is3Gaming = GameFloatBallManager.getInstance().gameFloatBean?.onlineRoom?.gameType == 4
                if (!is3Gaming) {
                    return false
                }
            }
            return if (slyVideoPlayer != null && slyVideoPlayer!!.isFullScreen) {
                false
            } else {
                true
            }
        }
        return false
    }

    // ========== 房间接力 ==========
    fun updateRoomRelayRows(data: ResponseItem<RoomRelayListBean>?) {
        // Replaces the rows rather than appending; a null reply leaves the list empty.
        relayRows.clear()
        data?.data?.rows?.let { relayRows.addAll(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            Log.i(className, "onActivityResult " + data)
            // Request code 1 with a "societyNo" extra opens that society's page.
            if (requestCode == 1 && data != null) {
                val societyNo = data.getStringExtra("societyNo")
                if (societyNo != null) {
                    SocietyMainActivity.start(this, societyNo)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared cache keys are removed, so a later detail page does not act on this page's
        // connection or relay data.
        CacheMemoryStaticUtils.remove("connect_detail")
        // 清理房间接力缓存
        CacheMemoryStaticUtils.remove("CATCH_APPLY_RELAY")
        UMShareAPI.get(this).release()
        UMShareAPI.get(this).release()
        // Only preview items that are currently laid out release their video players before the
        // adapter is cleared.
        recycler_view_detail?.let { rv ->
            rv.children.forEach {
                it.findViewById<VideoPlayer?>(R.id.video_player)?.release()
            }
            rv.adapter = null
        }
        modPagerAdapter.clear()

        roomListFragment = null
        commentFragment = null
        rankingFragment = null
        communityFragment = null
        firstFragment = null
        fragmentComment = null
        guideFragment = null
        EventBus.getDefault().post(LaunchGameEvent(RoomDetailActivityV2::class.java))
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is ScoreSuccessEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                refreshCommentFragment()
            }
        } else if (messageEvent is QuickStartGameEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                // A quick-start event starts the game 100 ms later, unless the float ball shows it
                // already running.
                mainHandler.postDelayed({ resumeGameFromFloatBall() }, 100)
            }
        } else if (messageEvent is LoginSuccessEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                // After a login, everything tied to the user reloads: rooms, comments, community,
                // the start button, play time, market info, version rows and the mod section.
                refreshRoomList()
                refreshCommentFragment()
                onEmptyAction()
                refreshCommunityFragment()
                updateStartGameButton()
                refreshUserGameTimeView()
                clearMarketGameInfoAndHide()
                updateVersionViews()
                loadModFragment()//重载mod数
            }
        } else if (messageEvent is NoticeH5Event) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，
                refreshRankingFragment()
            }
        } else if (messageEvent is SwitchGameEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                LogUtils.i("GameDetailActivity -> SwitchGameEvent")
                // A switch event changes the game in place through switchGame, passing its type
                // and auto-start flag.
                switchGame(messageEvent.gameId, messageEvent.gameType, messageEvent.gameStart)
            }
        } else if (messageEvent is RefreshMyRoomEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                LogUtils.i("GameDetailActivity -> RefreshMyRoomEvent")
                refreshRoomList()
            }
        } else if (messageEvent is GameSelectSubEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                LogUtils.i("GameDetailActivity -> GameSelectSubEvent")
                // Opens the subscription page for this game id in a web view.
                val url = ApiRequests.mobileH5Url("/selectSubscribe?gameId=" + roomId)
                WebViewActivity.startWebView(this, url, getString(R.string.seletct_subscription))
            }
        } else if (messageEvent is CommentTestDeleteEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                (commentFragment as? GameDetailCommentFragment)?.onCommentRefresh(messageEvent.commentID)
            }
        } else if (messageEvent is DiscussDeleteEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                // 不做处理
            }
        } else if (messageEvent is RefreshCommentFragmentEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//判断是不是这个界面发来的消息
                (commentFragment as? GameDetailCommentFragment)?.updateCommentFromJson(
                    messageEvent.commentBean,
                    messageEvent.commentID
                )
            }
        } else if (messageEvent is RefreshDiscussFragmentEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                // 不做处理
            }
        } else if (messageEvent is PublishDiscussSuccessEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                // 刷新话题数据
                onEmptyAction()
                refreshCommunityFragment()
            }
        } else if (messageEvent is RefreshStartGameButtonEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                setStartButtonEnabled(messageEvent.stateEnabled)
            }
        } else if (messageEvent is RoomRelayRefreshEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {
                val gid = messageEvent.gameId
                // A relay refresh for another game, or one without a game id, is ignored.
                if (gid != null && gid == roomId) {
                    scheduleRefresh()
                }
            }
        } else if (messageEvent is RefreshGDRecommendGameEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {
                LogUtils.i("GameDetailActivity -> RefreshGDRecommendGameEvent")
                mainHandler?.let {
                    // Removing before posting means a burst of events triggers the recommendation
                    // refresh only once.
                    it.removeCallbacks(recommendRefreshRunnable)
                    it.postDelayed(recommendRefreshRunnable, 100L)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        LogUtils.i("GameDetailActivity --> onNewIntent()")
        super.onNewIntent(intent)
        // setIntent comes first, so initIntentExtras reads the new extras.
        setIntent(intent)
        val prevRoomId = roomId
        initIntentExtras()
        // Only a different game id reloads rooms and comments; the detail itself is not requested
        // here.
        if (roomId != prevRoomId) {
            refreshRoomList()
            refreshCommentFragment()
            onEmptyAction()
        }
        // The pending page and the float settings popup's list reset for the new intent.
        pendingPageIndex = -1
        getFloatSetPopup()?.mVbList = null
    }

    override fun onResume() {
        super.onResume()
        // connect_game is one-shot: the player is cleared, the cached connection detail is used to
        // connect, and the flag is reset so later resumes skip it.
        if (connectGame) {
            if (slyVideoPlayer != null) {
                slyVideoPlayer!!.destroyActiveViews()
            }
            if (slyVideoPlayer != null) {
                slyVideoPlayer!!.resetState()
            }
            val connectDetail = CacheMemoryStaticUtils.get("connect_detail") as ConnectDetail?
            startConnectGame(connectDetail)
            connectGame = false
        } else {
            // Otherwise a cached "isOpenLiveEndCount" flag turns on the live-end countdown and
            // shows the float ball.
            val count = CacheMemoryStaticUtils.get("isOpenLiveEndCount", false) as Boolean
            if (count) {
                setLiveEndCountOpen(true)
                GameFloatBallManager.getInstance().showFloatBall()
            }
        }
        updateAccountBindText()
        // Both runnables are removed before posting, so repeated resumes do not stack them.
        mainHandler.removeCallbacks(resumeRunnable)
        mainHandler.post(resumeRunnable)
        mainHandler.removeCallbacks(recommendRefreshRunnable)
        mainHandler.postDelayed(recommendRefreshRunnable, 10)
    }

    override fun onStop() {
        super.onStop()
        setLiveEndCountOpen(false)
        // Leaving the page re-enables the start button through an event that this class handles.
        EventBus.getDefault().post(RefreshStartGameButtonEvent(GameDetailActivity::class.java, true))
    }

    val resumeRunnable = Runnable {
    }

    val recommendRefreshRunnable = Runnable {
    }

    //修改背景 0 展示 8 不展示
    fun setBackgroundVisibility(v: Int) {
        Log.i(className, "changeVis vis=$v")
        background.visibility = v
    }

    // Clears the held info and hides the icon, then requests the info again with code 1 shl 19; a
    // failure of that request reaches refreshData through error.
    fun clearMarketGameInfoAndHide() {
        marketGameInfo = null
        iv_market_title.visibility = View.GONE
        ApiRequests.loadMarketGameInfo(roomId, this, 1 shl 19)
    }

    // Shows the LeWan section with its count when total is above 0; the "more" link appears only
    // above 3. The click listeners are set in every case, and openModList itself ignores totals of
    // 3 or less.
    fun updateLeWanSection(bean: GameModBean?, flag: Int) {
        //乐玩
        if (bean != null && bean.total > 0) {
            le_wan?.visibility = View.VISIBLE
            le_count?.text = bean.total.toString()
            le_more?.visibility =
                if (bean.total > 3) View.VISIBLE else View.GONE
        } else {
            le_wan?.visibility = View.GONE
        }
        le_title?.setOnClickListener { v: View ->
            openModList(
                bean
            )
        }
        le_explanation?.setOnClickListener { v: View ->
            openModExplanation()
        }
    }


    // true sends the marker-defaults request; false rebuilds the recommendation row from the held
    // list.
    fun handleReserveClick(playingStage: Boolean) {
        if (playingStage) {
            ApiRequests.setMarkerDefaults(this, roomId)
        } else {
            initRecommendList()
        }
    }

    /**
     * 切换游戏查询
     */
    fun showOtherVersionsPopup() {
        // A detail with no versions gives no popup.
        val gameOtherVersionsPopup = gameDetail?.versions?.let {
            GameOtherVersionsPopup(
                this, "查看其他版本",
                it
            )
        }
        gameOtherVersionsPopup?.setOnMyClickListener(object : ItemClickListener<Category> {
            override fun onItemClick(view: View?, data: Category) {
                // Resetting the stored tab to -1 stops the tab strips from mirroring and
                // collapsing while the pager is rebuilt for the new game.
                setSelectedTabIndex(-1)
                // The switch goes through EventBus, so it takes the same SwitchGameEvent path as
                // other sources.
                val switchGameEvent = SwitchGameEvent(GameDetailActivity::class.java, data.id.toLong())
                EventBus.getDefault().post(switchGameEvent)
            }
        })
        gameOtherVersionsPopup?.showPopup()
    }

    /**
     * 定位到评测
     */
    fun openCommentTab() {
        // When the comment page already shows, a tap collapses the header and logs a click;
        // otherwise it only moves to page 2.
        if (view_pager.currentItem == 2) {
            appbar_layout.setExpanded(false)
            ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "游戏详情页", "评测", "")
        } else {
            view_pager.currentItem = 2
        }
    }

    fun reserveGame() {
        // Acts only while the button reads "预约", so a finished reservation ("已预约") ignores taps.
        // The request sent is resetPasswordDefaults with this game id.
        if (TextUtils.equals(rl_reserve_game.text, "预约")) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                navigateToLogin()
            } else {
                ApiRequests.resetPasswordDefaults(this, roomId)
            }
        }
    }

    /**
     * 开始游戏，或者创建房间
     */
    fun startGameOrCreateRoom() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            navigateToLogin()
            return
        }
        LogUtils.i("GameDetailActivity", "createRoom")

        // 如果有在线房间，或者在游戏中，则进入在线房间游玩
        var userOnlineEnable = false
        // Any online game on the float ball with status 5 counts, whatever its game id.
        val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
        if (null != gameFloatBean && null != gameFloatBean.onlineGame && gameFloatBean.onlineGame!!
                .isHasGameOnline
        ) {
            userOnlineEnable = gameFloatBean.onlineGame!!.status != null && gameFloatBean.onlineGame!!.status!! == 5
        }
        // With such a game and a room id, the page enters that room: through checkEnterRoom in
        // mode "2" when isAndroidGameOnline reports true, otherwise through GameManager. Without a
        // room id, it falls through.
        if (userOnlineEnable) {
            if (!TextUtils.isEmpty(gameFloatBean?.onlineRoom?.ddRid)) {
                if (GameFloatBallManager.getInstance().isAndroidGameOnline()) {
                    checkEnterRoom(
                        "2",
                        gameFloatBean?.onlineRoom?.ddRid, null
                    )
                } else {
                    GameManager.getInstance().startOnlineRoom(gameFloatBean!!)
                }
                return
            }
        }
        // Otherwise GameManager asks for a start mode for this game with code 262.
        GameManager.getInstance().requestStartMode(roomId, 262)
    }

    override fun onControlApplyLoaded(responseItem: ResponseItem<List<ControlApplyListBean>>?) {
        // The reply is stored before any check, so controlApplyResponse holds it even when nothing
        // shows.
        controlApplyResponse = responseItem

        val list: List<ControlApplyListBean> = responseItem?.data ?: return

        // Only the first application is considered, and only during full-screen play with status 0
        // and time left.
        val bean: ControlApplyListBean = list.firstOrNull() ?: return
        val slyVideoPlayer: SlyVideoPlayer? = getSlyVideoPlayer()
        if (null != slyVideoPlayer && slyVideoPlayer.isFullScreen) {
            if (bean.status == 0 && bean.surplusTime > 0) {

                // 查询备注名称
                var remark: String? = null
                // The applicant's remark name from the local database is used in the prompt text.
                val remarkDatabase: RemarkDatabase? = RemarkDatabase.getInstance()
                if (null != remarkDatabase) {
                    remark =
                        remarkDatabase.getRemark(bean.userId?.toLongOrNull(), bean.nickname)
                }

                RequestControlView(
                    this,
                    remark + " 申请一起玩",
                    getGamePeopleCount(),
                    bean
                )
                    .setCallback(controlApplyList)
            }
        }
    }

    // When this game is running with a room and audio is cached off, the icon and audio sync only
    // outside full screen. When it runs with audio on, nothing changes. When it is not running,
    // both sync at once. The cache is never written here, since sync is false.
    fun setAudioSelected(isSelected: Boolean) {
        val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean

        // 当前游戏在游玩中
        var currentGameOnline = false
        if (null != gameFloatBean && null != gameFloatBean.onlineGame && gameFloatBean.onlineGame!!
                .status != null && gameFloatBean.onlineGame!!.status!! == 5
        ) {
            val ddRid = gameFloatBean.onlineRoom?.ddRid
            if (!TextUtils.isEmpty(ddRid)) {
                val currentRoomId: Long = roomId
                if (null != gameFloatBean.onlineGame!!.gameId && currentRoomId == gameFloatBean.onlineGame!!.gameId) {
                    currentGameOnline = true
                } else {
                    currentGameOnline = false
                }
            }
        }
        if (currentGameOnline) {
            // 本地关闭了音频时，仅在非全屏状态下同步
            if (CacheMemoryStaticUtils.get("open_audio", true) == false) {
                if (null != getSlyVideoPlayer() && !getSlyVideoPlayer()!!.isFullScreen) {
                    getSlyVideoPlayer()?.mAudioImg?.isSelected = isSelected

                    // 同步音频状态
                    applyAudioState(isSelected, sync = false)
                }
            }
        } else {
            getSlyVideoPlayer()?.mAudioImg?.isSelected = isSelected
            // 同步音频状态
            applyAudioState(isSelected, sync = false)
        }
    }

    /**
     * 修改开始游戏按钮文案
     */
    override fun updateStartButton(text: String, sortNum: String) {
        LogUtils.i("BaseStartGameActivity -> detailsBtnText " + text + ", " + sortNum)
        // Reservable and maintenance states keep their own buttons, so the text is ignored.
        if (!isStatusZero() && !isStartStatusZero()) {
            // Type 2 always shows the start label.
            tv_start_game.text = if (2 == currentGameType()) {
                getString(R.string.st_game_start)
            } else {
                text
            }
            // A queue number is shown except on type 2. With the start or switch label,
            // updateSortValueText may replace it with pass text or hide it. Any other label shows,
            // for example, "排 12 位" for sortNum "12".
            if (!TextUtils.isEmpty(sortNum) && 2 != currentGameType()) {
                tv_sort_value.visibility = View.VISIBLE
                if (TextUtils.equals(
                        text,
                        getString(R.string.st_game_start)
                    ) || TextUtils.equals(text, "切换游戏")
                ) {
                    updateSortValueText(sortNum)
                } else {
                    tv_sort_value.text = "排 $sortNum 位"
                }
            } else {
                tv_sort_value.visibility = View.GONE
            }
            // The exit label swaps in the after-start row and makes the title button read "返回游戏";
            // any other label shows the start row.
            if (TextUtils.equals(tv_start_game.text, "退出游戏")) {
                title_start_game.text = "返回游戏"
                rl_start_game_after.visibility = View.VISIBLE
                rl_start_game.visibility = View.GONE
            } else {
                title_start_game.text = tv_start_game.text
                rl_start_game_after.visibility = View.GONE
                rl_start_game.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 更新排号显示文案
     */
    fun updateSortValueText(sortNum: String) {
        // Priority: a day pass, then a night pass, then a non-zero balance for a logged-in user,
        // which shows the given text; none of these hides the label. With member_type "svip" and a
        // day pass, the text is "SVIP享包日畅玩".
        tv_sort_value.visibility = View.VISIBLE
        if (dayPassCount > 0) {
            tv_sort_value.text = "${gameDetail?.member_type?.uppercase() ?: ""}享包日畅玩"
            return
        }
        if (nightPassCount > 0) {
            tv_sort_value.text = "${gameDetail?.member_type?.uppercase() ?: ""}享包夜畅玩"
            return
        }
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            val user = AppUtil.getCurrentUser()
            // BigDecimal.compareTo ignores scale, so a balance of "0.00" counts as zero; a missing
            // user or balance reads as "0".
            if (BigDecimal(user?.yoodo ?: "0").compareTo(BigDecimal.ZERO) != 0) {
                tv_sort_value.text = sortNum
                return
            }
        }
        tv_sort_value.visibility = View.GONE
    }

    /**
     * 处理市场标签
     */
    fun handleMarketGameInfo(bean: ResponseItem<MarketGameInfoBean>?) {
        // A null reply keeps the previous info; the banner is rebuilt in both cases.
        bean?.data?.also {
            marketGameInfo = it
            iv_market_title.visibility = View.VISIBLE
            // The bubble is shown 3 seconds after the info arrives.
            mainView.postDelayed({
                refreshSomething()
            }, 3 * 1000L)
        }
        refreshMarketTabs()
    }

    /**
     * 显示或隐藏空页面，并切换状态栏字体颜色
     */
    fun showEmptyView(show: Boolean) {
        if (show) {
            game_detail_empty.visibility = View.VISIBLE
            ImmersionBar.with(this).apply {
                statusBarDarkFont(true)
            }.init()
        } else {
            game_detail_empty.visibility = View.GONE
            ImmersionBar.with(this).apply {
                statusBarDarkFont(false)
            }.init()
        }
    }

    // Returns the banner source URLs in order, or null when there are none; handleDetailItemClick
    // indexes into this list.
    fun getBannerUrls(): ArrayList<String>? {
        val res = gameDetail?.banner ?: return null
        if (res.isEmpty()) {
            return null
        }

        val getStartUrl = ArrayList<String>()
        res.forEach { round ->
            getStartUrl.add(round.src)
        }
        return getStartUrl
    }

    /**
     *  市场 ad
     */
    fun updateMarketADData(marketSection: ResponseItem<SectionImageBean>?) {
        LogUtils.i("${pageName()} updateMarketADData：${marketSection?.data?.images?.size}")
        // Stored before use, so refreshMarketTabs can rebuild from the last reply.
        lastMarketSection = marketSection

        if (null != marketSection && null != marketSection.data && null != marketSection.data!!.images) {

            // Items with target_type "6" are dropped while no market info is held.
            val marketList: List<SectionImageBean.SectionBean> =
                marketSection.data!!.images!!.filterNot {
                    it.target_type == "6" && null == marketGameInfo
                }
            LogUtils.i("${pageName()} updateMarketADData2：${marketList.size}")

            if (marketList.isNotEmpty()) {
                riv_market_ad.visibility = View.VISIBLE
                riv_market_ad.setIntercept(false)

                val banner =
                    detail_ll.findViewById<Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>>(
                        com.synenix.cloudgame.R.id.riv_market_ad
                    )
                // The banner observes this page's lifecycle.
                banner.addBannerLifecycleObserver(this)//添加生命周期观察者

                banner.setAdapter(RoomAdsBannerAdapter(marketList as MutableList<SectionImageBean.SectionBean>))
                banner.setIndicator(RectangleIndicator(this))
                banner.setOnBannerListener { data, position ->
                    handleSectionBannerClick(data, position)
                }

                // 按 336:64 的比例设置广告高度
                val layoutParams = riv_market_ad.layoutParams
                // The height keeps a 336:64 ratio over the shorter screen side minus the margins.
                // A 1080 px side with 16 px margins gives (1080 - 32) * 64 / 336 = 199 px.
                val width = min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                layoutParams.height =
                    (width - riv_market_ad.marginStart - riv_market_ad.marginEnd) * 64 / 336
                riv_market_ad.layoutParams = layoutParams
            } else {
                riv_market_ad.visibility = View.GONE
            }
        }
    }

    /**
     * 预约完成之后更新按钮样式
     */
    fun deleteFinishedReserve() {
        // Marks the reservation done: the button reads "已预约" in the finished style, the title
        // button takes the same look and text, and every reserve page hides its own reserve
        // button.
        rl_reserve_game.apply {
            text = "已预约"
            setBackgroundResource(R.drawable.shape_reserve_detail_finish_btn)
            setTextColor(this@GameDetailActivity.resources.getColor(R.color.color_666666))
        }
        title_start_game.apply {
            setBackgroundResource(R.drawable.shape_reserve_detail_finish_btn)
            setTextColor(this@GameDetailActivity.resources.getColor(R.color.color_666666))
            text = rl_reserve_game.text
        }
        updatePagerAdapter()
    }

    // Each reserve page that exists hides its reserve button; missing pages are skipped.
    fun updatePagerAdapter() {
        if (null != firstFragment && firstFragment is GameDetailReserveFragment) {
            (firstFragment as GameDetailReserveFragment).hideReserveButton()
        }

        if (null != fragmentComment && fragmentComment is GameDetailReserveFragment) {
            (fragmentComment as GameDetailReserveFragment).hideReserveButton()
        }

        if (null != guideFragment && guideFragment is GameDetailReserveFragment) {
            (guideFragment as GameDetailReserveFragment).hideReserveButton()
        }
    }


    /**
     * 游戏详情viewpager对应的adapter
     */
    private val modPagerAdapter by lazy {
        MyViewPager2Adapter(this)
    }

    /**
     * 传给GameModFragment的回调
     */
    private val modConsumer by lazy {
        // Int events go to onIntEvent and Long events to onLongEvent after toInt(), which keeps
        // only the low 32 bits (4294967297L becomes 1). Any other type is ignored.
        Consumer<Any> { data ->
            when (data) {
                is Int -> {
                    onIntEvent(data)
                }
                is Long -> {
                    onLongEvent(data.toInt())
                }
            }
        }
    }

    private fun initRecommendList() {
        // No list loaded yet means nothing to show.
        val list = gameLibraryList ?: return

        val itemRecyclerView = recycler_view_recommend

        itemRecyclerView.setHasFixedSize(true)

        // 禁用嵌套滑动
        itemRecyclerView.isNestedScrollingEnabled = false


        //设置横向的布局管理器
        val itemLayoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        itemRecyclerView.layoutManager = itemLayoutManager

        val adapter = GameLibraryAdapter(
            R.layout.game_detail_recommend_item_view,
            list.toMutableList()
        )
        // A tap either opens an H5 game or switches this page to the tapped game.
        adapter.setOnItemClickListener { itemAdapter, itemView, position ->
            onRelatedGameClick(list, itemAdapter, itemView, position)
        }

        itemRecyclerView.adapter = adapter
    }

    // Logged out, the LeWan section is hidden and no fragment is added. Logged in, a new
    // GameModFragment for this game, with "loc" 1 and mCallback attached, replaces any previous
    // one in le_content. commitAllowingStateLoss lets this run after the state is saved, but then
    // that transaction is not kept if the state is restored.
    private fun loadModFragment() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            updateLeWanSection(null, 0)
            return
        }

        val container = le_content ?: return

        supportFragmentManager.beginTransaction().apply {
            replace(container.id, GameModFragment.newInstance(Bundle().apply {
                putLong("gameId", roomId)
                putInt("loc", 1)
            }).apply {
                callback = mCallback
            })
            commitAllowingStateLoss()
        }
    }

    override fun showNoOperationPopup() {
        // The popup is told whether this user has identity 2.
        val popup = NoOperationPopup(this, roomOnlineInfo?.identity == 2)
        popup.setOnContinueListener(object : NoOperationPopup.OnContinueListener {
            override fun onContinue() {
                // 供应商为4时走单独的恢复方式
                if (CacheMemoryStaticUtils.get("supplier", 0) != 4) {
                    // Outside supplier 4, identity 2 continues the PC game and other identities
                    // restart it; supplier 4 reconnects the PG game.
                    if (roomOnlineInfo?.identity == 2) {
                        videoPlayer?.continuePcGame()
                    } else {
                        videoPlayer?.restartPcGame()
                    }
                } else {
                    videoPlayer?.reconnectPgGame()
                }
            }

            override fun onDismiss() {
                // Dismissing leaves the room with the arguments 3 and 4103 and closes the page.
                exitRoom(3, 4103)
                finish()
            }
        })
        // Back cannot dismiss this popup.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .hasShadowBg(false)
            .isDestroyOnDismiss(false)
            .asCustom(popup)
            .show()
    }


    fun showReserveSuccessPopup() {
        XPopup.Builder(this)
            .isDestroyOnDismiss(false)
            .hasShadowBg(false)
            .asCustom(
                CommonPopupCenter(
                    this,
                    "预约成功",
                    "恭喜你预约成功\n游戏上架后会即时通知你",
                    "",
                    getString(R.string.i_know)
                )
            )
            .show()
        // The reserve buttons switch to the finished look right after the popup appears.
        markReserveFinished()
    }

    fun getRelayList(): List<RoomRelayListBean.Rows>? {
        return relayRows
    }

    fun onRoomResponse(response: ResponseItem<GameRoomBean>) {
        gameRoomBean = response.data
    }

    // True only for a non-empty versions list.
    private fun hasVersions(): Boolean {
        return gameDetail?.versions?.let {
            return gameDetail?.versions != null && (gameDetail?.versions?.size ?: 0) > 0
        } ?: false
    }

    private fun openAssistant() {
        AssistantActivity.startFrom(this)
    }

    override fun onIntEvent(data: Int) {

    }

    override fun onLongEvent(mode: Int) {

    }

    private fun onEmptyAction() {
    }

    // status 0 is read as the reservable state; a missing detail gives false.
    private fun isStatusZero(): Boolean {
        return gameDetail != null && gameDetail!!.status == 0
    }

    // start_status 0 is read as maintenance; a missing detail gives false.
    private fun isStartStatusZero(): Boolean {
        return gameDetail != null && gameDetail!!.start_status == 0
    }

    private fun setStartButtonEnabled(boolean: Boolean) {
        rl_start_game.isEnabled = boolean
    }

    override fun openSteamLogin() {
        ApiRequests.getMySociety(this, 4133)
    }


    private fun openSteamEntry() {
        ApiRequests.startSteamEntry(this, roomId, requestCode = 4105)
    }

    // Requests the section image keyed "steam_cdk1_" followed by this game id.
    private fun openSteamCdk(id: Int = 4135) {
        ApiRequests.getSectionImage(this, "steam_cdk1_$roomId", id)
    }

    private fun openSteamRelay() {
        ApiRequests.loadGameChangelogItem(this, roomId, 0)
    }

    fun openGameRecord() {
        ApiRequests.getGameShareLinks(this, roomId, 4105)
    }

    // Needs both attr bit 1 and a login; updateVersionViews and updateAccountBindText use it.
    fun isAttrFlagSet(): Boolean {
        return AppUtil.hasFlag(
            gameDetail?.attr ?: 0,
            1
        ) && !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
    }

    override fun isSupportedFlag(): Boolean {
        return true
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_game_detail_v3
    }

    override fun onStartFailed(
        baseResponse: ResponseItem<com.google.gson.JsonObject>?,
        rawResponse: String?
    ) {
    }

    /**
     * @param data  response object
     * @param requestCode  request code
     */
    override fun onResponseEvent(data: ResponseItem<com.google.gson.JsonObject>?, requestCode: Int) {
    }

    // Passes the inverse of the cached microphone flag, which reads false when unset.
    override fun refreshMicrophoneState() {
        onMikeChanged(!CacheMemoryStaticUtils.get("open_microphone", false))
    }

    private fun refreshCollectState() {
        // A missing detail or collected value shows the game as not collected.
        collect_img.isActivated = gameDetail?.collected == true
    }


    private fun delayRefreshDetail() {
        // The no-argument Handler uses the calling thread's looper, so this must be called from a
        // thread that has one, such as the main thread.
        Handler().postDelayed({
            restorePendingPage()
        }, 300)
    }


    // Click, long-press and page-restore handlers for the detail list, tabs, sections and related games.
    /** Set by setPendingStartGame; a pending start is launched by runPending. */
    private var startPending = false

    fun setPendingStartGame(pending: Boolean) {
        startPending = pending
    }

    /** Launches a start that was left pending. */
    private fun runPending() {
        if (startPending) {
            startGameIfNotRunning()
        }
    }

    private fun runDelayed() {
        restorePendingPage()
    }

    private fun runScheduled() {
        refreshDetail()
    }

    /** A mod picked in the mod list refreshes the LeWan section. */
    private fun onGameModSelected(mod: GameModBean?, index: Int) {
        updateLeWanSection(mod, index)
    }

    // Cleared when the back-game button enters the game.
    var isFromRoomFlag = false

    /** Latest app bar offset: 0 when expanded, negative while collapsing. */
    var appbarOffSet = 0

    // Set on entering and leaving full-screen play through setVideoMode.
    private var inVideoMode = false

    fun setVideoMode(on: Boolean) {
        inVideoMode = on
    }

    // True only between a resume that found "isOpenLiveEndCount" cached and the next stop.
    private var liveEndCountOpen = false

    fun setLiveEndCountOpen(open: Boolean) {
        liveEndCountOpen = open
    }

    // switchGame stores the new game's type here, or 0 when none is given.
    private var mikeIndex = 0

    fun setMikeIndex(index: Int) {
        mikeIndex = index
    }

    /**
     * Tab position last left; -1 stops the two tab strips from mirroring each other. It starts at
     * -1 (as a game switch resets it), so the strips' first tabs, selected as they are filled,
     * leave the header expanded.
     */
    private var selectedTab = -1

    fun getSelectedTabIndex(activity: GameDetailActivity): Int = activity.selectedTab

    fun setSelectedTabIndex(activity: GameDetailActivity, index: Int) {
        activity.selectedTab = index
    }

    fun setSelectedTabIndex(index: Int) {
        selectedTab = index
    }

    val gameHandler: Handler get() = getUiHandler()

    private val mainView: View get() = rootView

    private val mGameRoom: GameRoomBean? get() = gameRoomBean

    val gameId: Long get() = roomId

    // The JvmName gives the getter the Java name roomCodeValue; Kotlin code still uses roomCode.
    @get:JvmName("roomCodeValue")
    var roomCode: String? = null

    fun changeScreenOrientation(landscape: Boolean, force: Boolean) {
        val orientation = if (landscape) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The orientation is set only when it differs from the current one, unless force is true.
        if (force || requestedOrientation != orientation) {
            requestedOrientation = orientation
        }
    }

    /** Fragment of the page the pager shows now. */
    private fun getCurrentFragment(activity: GameDetailActivity): Fragment? =
        activity.modPagerAdapter.getFragments().getOrNull(activity.view_pager.currentItem)

    // Returns the current page's fragment, the same as getCurrentFragment.
    private fun getPreviousFragment(activity: GameDetailActivity): Fragment? = getCurrentFragment(activity)

    // These forward helpers take the activity explicitly and call the member they stand for; for
    // example, forwardSetTab stores into tabIndex and forwardSetTabIndex moves the pager.
    private fun forwardSetTab(activity: GameDetailActivity, index: Int) {
        activity.tabIndex = index
    }

    private fun forwardSetTabIndex(activity: GameDetailActivity, index: Int) {
        activity.view_pager.currentItem = index
    }

    private fun forwardLoadComments(activity: GameDetailActivity) {
        activity.refreshCommentFragment()
    }

    private fun forwardRefreshMod(activity: GameDetailActivity) {
        activity.loadModFragment()
    }

    private fun forwardRefreshVersions(activity: GameDetailActivity) {
        activity.refreshRankingFragment()
    }

    private fun forwardRefreshCollect(activity: GameDetailActivity) {
        activity.refreshCommentFragment()
    }

    private fun forwardRefreshRelay(activity: GameDetailActivity) {
        activity.refreshCommunityFragment()
    }

    /** True while the game is only reservable. */
    private fun forwardCheckStatus(activity: GameDetailActivity): Boolean = activity.isStatusZero()

    /** True while the game is under maintenance. */
    private fun forwardCheckStart(activity: GameDetailActivity): Boolean = activity.isStartStatusZero()

    private fun forwardRefreshGameInfo(activity: GameDetailActivity) {
        activity.openMaintainPost()
    }

    private fun forwardClearSomething(activity: GameDetailActivity) {
        activity.showOtherVersionsPopup()
    }

    private fun forwardOpenAssistant(activity: GameDetailActivity) {
        activity.openAssistant()
    }

    private fun forwardResetSomething(activity: GameDetailActivity) {
        activity.openCommentTab()
    }

    private fun getMarketGameInfo(activity: GameDetailActivity): MarketGameInfoBean? = activity.marketGameInfo

    fun openWebUrl(url: String?) {
        WebViewActivity.startWebView(this, url)
    }

    /** 2 is the single-page (H5) detail. */
    fun getDetailType(): Int = getGameType()

    fun currentGameType(): Int = getGameType()

    fun dismissMarketFloatPopup() {
        marketFloatPopup?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
    }

    /** Only the tabbed detail (type 1) uses the fab actions. */
    fun shouldHideFab(): Boolean = getGameType() != 1

    fun markReserveFinished() {
        deleteFinishedReserve()
    }

    fun refreshStartButton() {
        updateStartGameButton()
    }

    // Reloads the room list; no scrolling happens here.
    fun scrollDetailToTop() {
        updateRoomList()
    }

    /** Back on the page: the rooms offered for this game are loaded again. */
    private fun refreshRecommendedRoomSerial() = updateRoomList()

    private fun triggerStartGame(activity: GameDetailActivity) {
        activity.triggerStartGame()
    }

    /** Enters the room stored by openRoomOrLogin. */
    private fun startGameWithFlag(activity: GameDetailActivity) {
        activity.checkEnterRoom(activity.roomMode.orEmpty(), activity.roomCode, null)
    }

    fun onMicrophonePermissionResult(
        isOpenMicrophone: Boolean,
        activity: GameDetailActivity,
        allGranted: Boolean,
        grantedList: List<String?>,
        deniedList: List<String?>
    ) {
        activity.onMicrophonePermissionResult(isOpenMicrophone, allGranted, grantedList, deniedList)
    }

    /** The room info popup that shows the microphone switch. */
    fun queryFloatPopup() = gameRoomInfoPopup

    fun showRelayDanmaku(relayMsg: RelayMsg) {
        showRelayDanmaku(relayMsg, false)
    }

    /** Reloads this game's room list (the base's refreshRoomList(Boolean) refreshes the chat room). */
    fun refreshRoomList() {
        updateRoomList()
    }

    // loadGameDetail and reloadGameDetail send the same request.
    fun loadGameDetail() {
        refreshDetail()
    }

    fun reloadGameDetail() {
        refreshDetail()
    }

    fun updateCommentState() {
        refreshCommentFragment()
    }

    fun clearMarketGameInfo() {
        clearMarketGameInfoAndHide()
    }

    fun resumeGameFromFloatBall() {
        startGameIfNotRunning()
    }

    fun resumeGameFromFloatBallAgain() {
        restartGameIfNotRunning()
    }

    fun refreshRoomState() {
        refreshRoomData()
    }

    // switchGame passes false, which leaves the start button disabled until it is enabled again.
    fun refreshStartState(enabled: Boolean) {
        setStartButtonEnabled(enabled)
    }

    /** The market info request failed: the market banner is filtered again without it. */
    fun refreshData() {
        refreshMarketTabs()
    }

    fun showErrorState(show: Boolean) {
        showEmptyView(show)
    }

    // True only in the RESUMED state; parseNIMCustomMsg drops most messages otherwise.
    fun isPageActive(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    fun showControlReleasedTip(nickname: String?, controlType: Int) {
        showToast("${nickname ?: ""} 已释放控制权")
    }

    fun setStartGameText(text: String) {
        tv_start_game.text = text
    }

    fun navigateToLogin() {
        goToLogin()
    }

    /** Turns the stream audio on or off; with sync the choice is also stored as "open_audio". */
    fun applyAudioState(open: Boolean, sync: Boolean = true) {
        switchAudio(open)
        if (sync) {
            CacheMemoryStaticUtils.put("open_audio", open)
        }
    }

    /** Shows the market float popup once the market info has arrived. */
    private fun refreshSomething() {
        showMarketFloatPopup()
    }

    private fun pageName(): String? = className

    fun setCommonPopupV2B(popup: CommonPopupV2?) {
        commonPopup = popup
    }

    fun getCommonPopupV2(): CommonPopupV2? = commonPopup

    /** Last market banner response; kept so the banner can be filtered again. */
    private var lastMarketSection: ResponseItem<SectionImageBean>? = null

    /** Market info changed: the banner is rebuilt, which drops market-game items while no info is held. */
    fun refreshMarketTabs() {
        updateMarketADData(lastMarketSection)
    }

    /**
     * Selects the tab the page was opened on ("tab_index"); a page opened on none (0, as
     * toggleTab reads it) keeps its header: reselecting the strip's first tab would collapse it.
     */
    fun selectTab() {
        if (tabCount > 0) tab_detail_two.getTabAt(tabCount)?.select()
    }

    // start builds the intent with every extra that initIntentExtras reads; "others" is added only
    // when a bundle is given.
    companion object Starter {

        /**
         * 启动游戏详情页面
         */
        fun start(
            activity: Activity,
            gameID: Long?,
            isBackGame: Boolean = false,
            showFastIn: Boolean = false,
            callPlay: Boolean = false,
            connectGame: Boolean = false,
            bundle: Bundle? = null,
            isFromRoom: Boolean = false,
            tabIndex: Int = 0,
            fromWeb: Boolean = false
        ) {
            activity.startActivity(
                Intent(activity, GameDetailActivity::class.java).apply {
                    putExtra("game_id", gameID)
                    putExtra("show_fast_in", showFastIn)
                    putExtra("call_play", callPlay)
                    putExtra("is_back_game", isBackGame)
                    putExtra("connect_game", connectGame)
                    putExtra("is_from_room", isFromRoom)
                    putExtra("tab_index", tabIndex)
                    putExtra("from_web", fromWeb)
                    if (bundle != null) {
                        putExtra("others", bundle)
                    }
                })
        }
        /**
         * The KEY_ constants name the same extras that start writes as literals.
         */
        const val TAG2 = "GameDetailActivity"
        const val KEY_GAME_ID = "game_id"
        const val KEY_SHOW_FAST_IN = "show_fast_in"
        const val KEY_CALL_PLAY = "call_play"
        const val KEY_IS_BACK_GAME = "is_back_game"
        const val KEY_CONNECT_GAME = "connect_game"
        const val KEY_OTHERS = "others"
        const val KEY_IS_FROM_ROOM = "is_from_room"
        const val KEY_TAB_INDEX = "tab_index"
        /**
         * Bit flags used as request codes: FLAG_BIT_16 to FLAG_BIT_19 equal 65536, 131072, 262144
         * and 524288.
         */
        const val FLAG_BIT_16 = 1 shl 16
        const val FLAG_BIT_17 = 1 shl 17
        const val FLAG_BIT_18 = 1 shl 18
        const val FLAG_BIT_19 = 1 shl 19
        /**
         * Item view types of the preview adapter, which handleDetailItemClick switches on.
         */
        private const val PREVIEW_TYPE_VIDEO = 2
        private const val PREVIEW_TYPE_PICTURE = 1
        private const val PREVIEW_TYPE_ROOM = 3

        private fun GameDetailActivity.handleDetailItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            when (adapter.getItemViewType(position)) {
                PREVIEW_TYPE_PICTURE -> {
                    // The strip ends with the banners, so the position minus the item count plus
                    // the banner count gives the banner index. With 10 items and 3 banners,
                    // position 8 opens banner 1.
                    val images = getBannerUrls() ?: return
                    AppUtil.showImagePreview(
                        this,
                        view.findViewById<ImageView>(R.id.item_img),
                        position - adapter.data.size + images.size,
                        images
                    )
                }

                PREVIEW_TYPE_VIDEO -> {
                    // Video items open the full player with their source and cover; other data
                    // types return.
                    val item = (adapter.data[position] as DetailPreview).pre as? Video
                        ?: return
                    VideoPlayerActivity.start(this, item.src, item.cover)
                }

                PREVIEW_TYPE_ROOM -> {
                    val item =
                        (adapter.data[position] as DetailPreview).pre as? RoomRelayListBean.Rows
                            ?: return
                    // Relay room items enter the room through openRoomOrLogin in mode "2".
                    this.openRoomOrLogin(item.ddRid, "2")
                }
            }
        }

        private fun GameDetailActivity.restorePendingPage() {
            if (pendingPageIndex != -1) {
                view_pager.setCurrentItem(pendingPageIndex)
            } else {
                view_pager.setCurrentItem(0)
            }
        }

        private fun GameDetailActivity.autoPlayFirstVideo(gdecklist: HorizontalRecyclerView) {
            Log.i(className, "lifecycle.currentState = ${lifecycle.currentState}")

            // Skipped when the page is below STARTED, for example when it moved to the background
            // during the 1200 ms delay.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }

            val layoutManager = gdecklist.layoutManager as LinearLayoutManager

            // Mutes the shared video manager before autoplay.
            GSYVideoManager.instance().setNeedMute(true)
            // Only the item at adapter position 0 is considered, and only if it is laid out; a
            // first item without a video player plays nothing.
            val topView = layoutManager.findViewByPosition(0)

            if (topView != null) {
                GSYVideoType.setShowType(4)

                val videoPlayer = topView.findViewById<VideoPlayer>(R.id.video_player)
                // A video that is already playing is not restarted.
                if (videoPlayer != null && !videoPlayer.isInPlayingState) {
                    videoPlayer.startPlayLogic()
                }
            }
        }

        /**
         * Only tab_detail's tabs consume long presses; tab_detail_two keeps the default behavior.
         */
        private fun GameDetailActivity.bindTabLongClick() {
            for (i in 0 until tab_detail.tabCount) {
                tab_detail.getTabAt(i)?.view?.setOnLongClickListener {
                    lambdaTrueLongClick(it)
                }
            }
        }

        private fun GameDetailActivity.openModList(bean: GameModBean?) {
            // More than three mods opens the full list; three or fewer does nothing.
            if ((bean?.total ?: 0) > 3) {
                CommonActivity.launch(this, "GameMod", Bundle().apply {
                    putString("title", "${gameDetail?.name}")
                    putLong("gameId", gameId)
                })
            }
        }

        private fun GameDetailActivity.openModExplanation() {
            CommonActivity.launch(this, "GameModExplanation", Bundle().apply {
                putString("title", "MOD说明")
            })
        }

        private fun GameDetailActivity.handleSectionBannerClick(
            data: Any?,
            position: Int
        ) {
            val item = data as SectionImageBean.SectionBean
            // Banner items marked need_login send logged-out users to login before any tracking or
            // navigation.
            if (item.need_login == true && TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                goToLogin()
                return
            }
            ValvaviaDataHelper.onClickEvent(
                this,
                riv_market_ad,
                "游戏详情页",
                "banner广告",
                gameId.toString()
            )
            // target_type is parsed as an int, 0 when missing.
            AppUtil.openTarget(
                this,
                item.target_type?.toInt() ?: 0,
                item.title,
                item.target_value
            )
        }

        private fun GameDetailActivity.onRelatedGameClick(
            list: List<GameLibraryBean.DataBean>,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val gameId = list[position].id
            // Related games of associated type 2 open through jumpTo; others switch this page in
            // place, with pendingPageIndex reset first.
            if (list[position].associated_type == 2) {//H5
                jumpTo(1, Bundle().apply {
                    putBoolean("h5Game", true)
                    putLong("gameId", gameId)
                })
            } else {
                pendingPageIndex = -1
                EventBus.getDefault()
                    .post(SwitchGameEvent(GameDetailActivity::class.java, gameId))
            }
            // The click is logged with this page's game id.
            ValvaviaDataHelper.onClickEvent(
                activity = null,
                view = null,
                category = "游戏详情页",
                label = "相关推荐",
                href = this.gameId.toString()
            )
        }
    }
}
