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

class GameDetailActivity : BaseStartGameActivity() {

    var lastTabPosition = -1

    var tabIndex = 0

    val mAdapter by lazy { MyViewPager2Adapter(this) }

    val roomRelayRows: MutableList<RoomRelayListBean.Rows> = ArrayList()

    val snapHelper = LinearSnapHelper()

    val pendingRunnable = Runnable { runPending() }

    val delayedRunnable = Runnable { runDelayed() }

    val scheduledRunnable = Runnable { runScheduled() }

    // Receives a Pair of (selected mod, index) and forwards it
    val mCallback: Consumer<Any> by lazy {
        Consumer<Any> { data ->
            val pair = data as? Pair<*, *>
            // Data that is not a Pair gives a null mod and index 0. A Pair holding other types
            // throws on the cast.
            onGameModSelected(pair?.first as GameModBean?, pair?.second as Int? ?: 0)
        }
    }

    // Starts the game unless the float ball already shows this game running
    fun startGameIfNotRunning() {
        val bean = GameFloatBallManager.getInstance().gameFloatBean
        if (GameFloatBallManager.getInstance().isAndroidGameOnline) {
            // The start is skipped only when the game is online, its status is 5 and its gameId
            // equals roomId.
            if (bean?.onlineGame?.status == 5) {
                if (bean.onlineGame?.gameId == roomId) {
                    return
                }
            }
        }
        // The pending flag is cleared before the start, so a later resume does not launch the game
        // a second time.
        setPendingStartGame(false)
        GameManager.getInstance().startGame(roomId)
    }

    // Starts the game unless the float ball already shows this game running
    fun restartGameIfNotRunning() {
        val bean = GameFloatBallManager.getInstance().gameFloatBean
        if (GameFloatBallManager.getInstance().isAndroidGameOnline) {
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

    fun triggerStartGame() {
        val backGameTv = findViewById<TextView>(R.id.back_game_tv)
        Log.i(logTag, "startGameByShortcut ${backGameTv?.let { it.visibility == View.VISIBLE }}")
        // A visible back-game button takes priority; otherwise the start-game row's click handler
        // runs.
        if (backGameTv?.visibility == View.VISIBLE) {
            backGameTv?.callOnClick()
        } else {
            findViewById<RelativeLayout>(R.id.rl_start_game)?.callOnClick()
        }
    }

    var isFloatBallShown = false

    var callPlay = false

    var isShareLogin = false

    fun onMicrophonePermissionResult(
        isOpenMicrophone: Boolean,
        allGranted: Boolean,
        grantedList: List<String?>,
        deniedList: List<String?>
    ) {
        // On denial the microphone state and the stored preference are left unchanged, and only a
        // toast is shown.
        if (allGranted) {
            AgoraManagerV2.getInstance().setMicrophoneEnabled(isOpenMicrophone)
            gameRoomInfoPopup?.setMicrophoneStatus(isOpenMicrophone)
            CacheMemoryStaticUtils.put("open_microphone", isOpenMicrophone)
        } else {
            showToast(getString(R.string.permission_audio))
        }
    }

    fun showAddShortcutDialog(view: View) {
        val g =
            CommonPopupV2(this, "添加到手机桌面", "添加游戏图标到手机桌面，下次可快速进入游戏哦~", "取消", "立即添加")
                .apply {
                    setOnPopupClickListener {
                        // Only the OK button acts here; the game logo is loaded at the shortcut
                        // icon size before the popup is dismissed.
                        if (it?.id == com.synenix.cloudgame.R.id.btn_ok) {
                            GlideImageLoader.getInstance().loadBitmap(this@GameDetailActivity, gameDetail?.logo,
                                ShortcutIconListener(this, this@GameDetailActivity),
                                ShortcutHelper.getInstance().iconSize
                            )
                            dismiss()
                        }
                    }
                }
        g.showPopup()
    }

    var tabCount = 0
    var lastVerticalOffset = 0
    fun toggleTab() {
        // With no tabs this does nothing. On the last tab it collapses the app bar; otherwise it
        // jumps to the last tab.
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
    var roomListFragment: Fragment? = null
    var commentFragment: Fragment? = null
    var rankingFragment: Fragment? = null
    var communityFragment: Fragment? = null

    var marketGameInfo: MarketGameInfoBean? = null

    var marketFloatPopup: GDMarketFloatPopup? = null

    var gameLibraryList: List<GameLibraryBean.DataBean>? = null

    fun onShareClick(view: View) {
        ValvaviaDataHelper.getInstance().onClickEvent(this, findViewById<ImageView>(R.id.share_img),"游戏详情页","分享","")
        // Without a stored token, login is opened instead of the share flow.
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            toLogin()
            return
        } else {
            openSteamLogin()
        }
    }

    fun onCollectClick(view: View) {
        ValvaviaDataHelper.getInstance().onClickEvent(this, findViewById<ImageView>(R.id.share_img),"游戏详情页","收藏",roomId.toString())
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            toLogin()
        } else {
            // The current collected state picks the request, so each click toggles the collection.
            if (gameDetail?.collected == true) {
                ApiRequests.deleteCollectedGames(this@GameDetailActivity, gameDetail?.id.toString(), 0)
            } else {
                ApiRequests.collectGame(this@GameDetailActivity, gameDetail?.id.toString(), 0)
            }
        }
    }

    fun onAudioToggleClick(view: View) {
        // This flips the stored flag, where a missing value counts as true. The same flag is then
        // read back so the icon and the audio match it.
        CacheMemoryStaticUtils.put("open_audio",!CacheMemoryStaticUtils.get("open_audio",true))
        slyVideoPlayer?.mAudioImg?.isSelected = CacheMemoryStaticUtils.get("open_audio",true)
        switchAudio(CacheMemoryStaticUtils.get("open_audio",true))
    }

    var micStatus: Int = 0

    fun disableAppBarDrag() {
        // The cast throws if the behavior is not an AppBarLayout.Behavior; a null behavior skips
        // the callback.
        findViewById<AppBarLayout>(R.id.appbar_layout)
            .apply {
                (layoutParams as CoordinatorLayout.LayoutParams).behavior?.apply {
                    (this as AppBarLayout.Behavior)
                        .setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                            // Returning true keeps the app bar draggable by touch.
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
            // This is reached only for String items; any other item returns early.
            IndexOperationSearchActivityV2.start(this@GameDetailActivity, null, this, null)
        }
    }

    fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val rlStartGame = findViewById<RelativeLayout>(R.id.rl_start_game)
        val showTitleLl = findViewById<LinearLayout>(R.id.show_title_ll)
        val ivMarketTitle = findViewById<ImageView>(R.id.iv_market_title)
        val appbar = findViewById<AppBarLayout>(R.id.appbar_layout)
        val coordinator = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        val fabBtn = findViewById<FloatingActionButton>(R.id.fab_btn)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val tabDetailContainerTwo = findViewById<FrameLayout>(R.id.tab_detail_container_two)
        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses, so the title row appears once the scroll passes the top of the start-game
        // row.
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
        // The FAB appears only after scrolling past the app bar's extra height plus two FAB
        // heights. For example, an app bar of 2000, a coordinator of 1600 and a FAB of 150 need
        // -verticalOffset >= 700.
        if (verticalOffset < 0 && -verticalOffset >= (appbar.height - coordinator.height + fabBtn.height * 2)) {
            updateFabVisibility()
        } else {
            fabBtn.visibility = View.GONE
        }
        // Tag marks whether the last offset change moved downwards
        fabBtn.tag = verticalOffset > lastVerticalOffset
        // This must run after the tag is set, because the tag compares against the previous
        // offset.
        lastVerticalOffset = verticalOffset

        updateFabIcon(viewPager.currentItem)
        // The second tab container shows only when the app bar is taller than the coordinator and
        // has not been scrolled past that extra height. While scrolled, the title row and the FAB
        // must also both be hidden.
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

    companion object {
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
         * These are single-bit flags 1 shl 16 to 1 shl 19 (65536 to 524288), so they can be OR-ed
         * together without overlap.
         */
        const val FLAG_BIT_16 = 1 shl 16
        const val FLAG_BIT_17 = 1 shl 17
        const val FLAG_BIT_18 = 1 shl 18
        const val FLAG_BIT_19 = 1 shl 19
    }


}
