package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.GameChangelogPopup
import com.valvavia.sly.android.dialog.UploadGameUserPopup
import com.valvavia.sly.android.fragment.GameDetailRankingFragment
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.H5GameFloatManager
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.valvavia.sly.android.view.widget.TabLayout
import de.hdodenhof.circleimageview.CircleImageView
import listeners.ViewClickListener

class GameDetailActivity : BaseStartGameActivity() {

    /**
     * Calls super first so the base class binds its listeners before this method. A View keeps
     * only one click listener, so any view set again below ends up with the handler from here.
     */
    override fun bindPlayerListeners() {
        super.bindPlayerListeners()
        findViewById<ImageView>(R.id.empty_back_img).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
        // Only this lookup uses a safe call, so the shortcut view may be missing from the layout.
        // Every other lookup here expects its view to be present.
        findViewById<ImageView>(R.id.shortcut)?.setOnClickListener {
            showAddShortcutDialog(it)
        }
        findViewById<ImageView>(R.id.share_img).setOnClickListener {
            onShareClick(it)
        }
        findViewById<TextView>(R.id.back_game_tv).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                // While a PC or PG session is connected, the tap does nothing, so enterGame is
                // never issued a second time for a live session.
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
        findViewById<Button>(R.id.game_detail_exit_game).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                // Reuses the start button's click so that exiting goes through the same
                // startOrExitGame path.
                findViewById<RelativeLayout>(R.id.rl_start_game)?.callOnClick()
            }
        })
        findViewById<Button>(R.id.game_detail_return_game).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                getSlyVideoPlayer()?.mFullscreenImg?.callOnClick()
            }
        })

        getSlyVideoPlayer()?.mAudioImg?.setOnClickListener {
            onAudioToggleClick(it)
        }
        getSlyVideoPlayer()?.setOnVideoModeListener(object : SlyVideoPlayer.VideoModeListener {
            override fun onVideoModeChanged(modeCode: Int, isPHMirror: Boolean) {

                // Enter mode shows the player's stream view and container and hides the page
                // header, nav and fab. Only after that does it switch the tab, the orientation and
                // the video-mode flag.
                if (modeCode == SlyVideoPlayer.enterModeCode) {
                    // supplier 4 is rendered through the PG view
                    val supplier = CacheMemoryStaticUtils.get<Int>("supplier", 0)
                    if (supplier == 4) {
                        getSlyVideoPlayer()?.showPgView()
                    } else getSlyVideoPlayer()?.showPcView()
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
                    // If a session is still connected on exit, the stream view stays up and the
                    // header image stays hidden. Otherwise the player is hidden and the header
                    // image comes back.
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
                    forwardLoadComments(this@GameDetailActivity)
                    forwardSetTab(this@GameDetailActivity, 0)
                    setVideoMode(false)
                    // The delayed message goes out only when "connect_detail" is cached, 200 ms
                    // after leaving video mode.
                    if (CacheMemoryStaticUtils.get<Any>("connect_detail") != null) {
                        getMainHandler().sendEmptyMessageDelayed(
                            12294, 200
                        )
                    }
                    getSlyVideoPlayer()?.setDmVisibility(View.GONE)
                    setViewsVisible(false)
                    // Closes the popup if it is still showing, so it does not outlive video mode.
                    basePopupAlt?.let {
                        if (it.isShow) {
                            it.dismiss()
                        }
                    }
                    refreshStartButton()
                    // Posted so that forwardRefreshMod runs after the visibility changes above
                    // have been laid out.
                    findViewById<CoordinatorLayout>(R.id.coordinator_layout).post {
                        forwardRefreshMod(this@GameDetailActivity)
                    }
                }
                // Runs for every mode code, including codes other than enter and exit.
                H5GameFloatManager.instanceOf().refreshFloatView()
            }

            override fun onVideoModeReset() {
                getSlyVideoPlayer()?.mAudioImg?.visibility = View.VISIBLE
                // Audio counts as on when "open_audio" has never been cached.
                getSlyVideoPlayer()?.mAudioImg?.isSelected =
                    CacheMemoryStaticUtils.get("open_audio", true)
            }

        })

        findViewById<CircleImageView>(R.id.upload_img).setOnClickListener(object :
                ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                var text = gameDetail?.source?.user?.tip
                text = text?.let { AppUtil.applyAppBranding(it) }
                // isEmpty also returns true for null, so the !! below only sees a non-empty tip.
                if (!TextUtils.isEmpty(text)) {
                    val popup = UploadGameUserPopup(
                        this@GameDetailActivity, text!!
                    )
                    popup.showAt(findViewById<CircleImageView>(R.id.upload_img))
                }
            }
        })

        // The behavior is swapped inside post, after the view is attached. Because canDrag returns
        // false, the user cannot drag the app bar itself. setExpanded can still collapse it.
        findViewById<AppBarLayout>(R.id.appbar_layout).post {
            (findViewById<AppBarLayout>(R.id.appbar_layout).getLayoutParams() as CoordinatorLayout.LayoutParams).setBehavior(
                AppBarLayout.Behavior().apply {
                    setDragCallback(object :
                        AppBarLayout.Behavior.DragCallback() {
                        override fun canDrag(p0: AppBarLayout): Boolean {
                            return false
                        }

                    })
                })
        }

        // Holds the latest offset: 0 when the bar is fully expanded, more negative as it
        // collapses.
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                appbarOffSet = verticalOffset
            })
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                forwardSetTab(this@GameDetailActivity, position)
            }
        })
        findViewById<TabLayout>(R.id.tab_detail).addOnTabSelectedListener(object :
                com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                LogUtils.i("OnTabSelectedListener -> onTabSelected," + "position:" + tab.position)
                // The two tab bars mirror each other. Selecting position 2 here selects 2 on
                // tab_detail_two, whose listener selects 2 here again. That tab is already
                // selected, so TabLayout fires onTabReselected instead, and the loop stops. While
                // getSelectedTabIndex returns -1, nothing is mirrored or forwarded.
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
                // Records the position being left. Only this callback writes it.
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

        findViewById<TabLayout>(R.id.tab_detail_two).addOnTabSelectedListener(object :
                com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                LogUtils.i("OnTabSelectedListener -> onTabSelected," + "position:" + tab.position)
                // Same mirroring as on tab_detail, in the other direction.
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
                // When opened, the app bar collapses first, whatever the page.
                if (isOpened) {
                    findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(false)
                }
                // Pages outside 0 to 3 do nothing.
                when (findViewById<ViewPager2>(R.id.view_pager).getCurrentItem()) {
                    0 -> if (isOpened) {
                        scrollDetailToTop()
                    } else {
                        this@GameDetailActivity.startGameOrCreateRoom()
                    }
                    1 -> {
                        val fragment = getPreviousFragment(this@GameDetailActivity)
                        // On page 1, a closed fab with an attached ranking fragment on its society
                        // tab creates a society and returns early, skipping the versions refresh.
                        // The cast below expects the fragment on this page to be a
                        // GameDetailRankingFragment.
                        if (fragment != null && fragment.isAdded && !isOpened) {
                            if ((fragment as GameDetailRankingFragment).isSocietyTabChecked()
                            ) {
                                (fragment as GameDetailRankingFragment).onCreateSocietyClick()
                                return
                            }
                        }
                        forwardRefreshVersions(this@GameDetailActivity)
                    }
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
                // The status and start checks come before the label check. If either one is true,
                // the click either reserves the game (status) or refreshes the game info, and goes
                // no further.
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
                // Branches on the button's current text. Changing or translating this literal
                // would send every click to the start button.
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

        // The full and short versions rows share one action.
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

        // The full and short help rows share one action.
        findViewById<RelativeLayout>(R.id.rl_game_account_help_short).setOnClickListener(
            object : ViewClickListener() {
                override fun onViewClick(thisView: View?) {
                    forwardOpenAssistant(this@GameDetailActivity)
                }
            })

        findViewById<LinearLayout>(R.id.game_detail_comment_header).setOnClickListener(
            object : ViewClickListener() {
                override fun onViewClick(thisView: View?) {
                    forwardResetSomething(this@GameDetailActivity)
                }
            })

        findViewById<ImageView>(R.id.iv_market_title).setOnClickListener(object:
            ViewClickListener() {
            override fun onViewClick(thisView: View?) {
                // A null or empty token sends the user to login. A null market info does nothing.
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
                    // Back and outside taps are both turned off, so the popup must close itself.
                    XPopup.Builder(this@GameDetailActivity)
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asCustom(popup)
                        .show()
                }
            }
        )
    }
}
