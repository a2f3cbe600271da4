package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.graphics.Color
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.GameDetailCommentCenterAdapter
import com.valvavia.sly.android.bean.MarketGameInfoBean
import com.valvavia.sly.android.bean.ReserveStatusBean
import com.valvavia.sly.android.bean.UserGamePlayTimeBean
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.dialog.GDMarketFloatPopup
import com.valvavia.sly.android.dialog.MinorPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.fragment.GameDetailRankingFragment
import com.valvavia.sly.android.fragment.GameDetailReserveFragment
import com.valvavia.sly.android.fragment.GameDetailRoomListFragment
import com.valvavia.sly.android.fragment.community.CommunityGameDetailFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.AppUtil
import listeners.ClickListener
import listeners.OnCommentClickListener

/**
 * Hosts the game detail screen: its tab fragments, market float popup, play-time display and the
 * handling of room-online result codes.
 */
class GameDetailActivity : BaseStartGameActivity() {

    /**
     * fragment
     */
    var roomListFragment: Fragment? = null
    var commentFragment: Fragment? = null
    var rankingFragment: Fragment? = null
    var communityFragment: Fragment? = null
    var firstFragment: Fragment? = null
    var fragmentComment: Fragment? = null
    var guideFragment: Fragment? = null

    var marketGameInfo: MarketGameInfoBean? = null
    var marketFloatPopup: GDMarketFloatPopup? = null

    /**
     * 夜间时长、每日时长
     */
    var nightPassCount = 0
    var dayPassCount = 0

    /**
     * The room, ranking and comment fragments are created once and reused; the community fragment
     * is rebuilt on every call so it takes the current zone_id, falling back to 0 when no detail
     * is loaded.
     */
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

    /**
     * Same create-once rule as initFragments; the community fragment is likewise rebuilt on every
     * call.
     */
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

    /**
     * Result codes: 20150 opens real-name auth, 20151 to 20153 open the minor popup with the
     * server's msg and remark, 20156 and 20157 go to SlyActivity.openRoomLocalPopup. Any other
     * non-zero code is ignored.
     */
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
                currentActivity?.openRoomLocalPopup(response.errcode, "gamePlay")
            }
            20157 -> {
                val currentActivity = ActivityUtils.getTopActivity() as? SlyActivity
                currentActivity?.openRoomLocalPopup(response.errcode, "gamePlay")
            }
            // On success, identity 1 gives this client control of the stream; identity 2 removes
            // control and releases the hang-up timer. Other identities only store the info.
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

    fun getTabTitles(): ArrayList<String> {
        // Detail type 2 gets a single empty title. Otherwise the order is room, ranking, comment
        // test, discuss, so index 3 is the discuss tab checked in updateFabVisibility.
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

    fun updateCommentView(bean: GameCommentListBean.CommentBean?) {
        // A null bean leaves the view as it is; an invalid bean hides the whole comment block.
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
                // The adapter is built once around the first bean; later calls replace the item at
                // position 0 instead of adding rows.
                if (adapter == null) {
                    val adapterLevelCenter = GameDetailCommentCenterAdapter(R.layout.item_game_detail_comment_center_list, arrayOf(bean).toMutableList())
                    adapterLevelCenter.setOnMyClickListener(object : OnCommentClickListener {
                        override fun onCommentTestClick(dataBean: GameCommentListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                goLogin()
                            } else {
                                CommentTestActivity.LAUNCHER.start(this@GameDetailActivity, roomId)
                            }
                        }

                        override fun onCommentDetailClick(dataBean: GameCommentListBean.CommentBean) {
                            CommentDetailActivity.LAUNCHER.start(this@GameDetailActivity, dataBean.id, 0)
                        }

                        // These handlers cast the current fragment to GameDetailCommentFragment,
                        // so they rely on the comment tab being the current one.
                        override fun onCollectClick(dataBean: GameCommentListBean.CommentBean) {
                            (getCurrentFragment(this@GameDetailActivity) as GameDetailCommentFragment).collectComment(dataBean)
                        }

                        override fun onReportClick(dataBean: GameCommentListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                goLogin()
                            } else {
                                (getCurrentFragment(this@GameDetailActivity) as GameDetailCommentFragment).showReportPopup(dataBean)
                            }
                        }

                        override fun onUserClick(dataBean: GameCommentListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                goLogin()
                            } else {
                                PersonMainActivity.LAUNCHER.start(this@GameDetailActivity, dataBean.user?.id.toString())
                            }
                        }

                        override fun onReplyClick(dataBean: GameCommentListBean.CommentBean) {
                            (getCurrentFragment(this@GameDetailActivity) as GameDetailCommentFragment).replyComment(dataBean, 8230)
                        }

                        override fun onDeleteClick(dataBean: GameCommentListBean.CommentBean) {
                            (getCurrentFragment(this@GameDetailActivity) as GameDetailCommentFragment).showDeleteDialog(dataBean)
                        }

                    })
                    recyclerViewActivityLevelCenter.adapter = adapterLevelCenter
                } else {
                    (adapter as GameDetailCommentCenterAdapter).setData(0, bean)
                }

            }
        }
    }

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
            // Taps are ignored until the comment fragment is attached; the click event is reported
            // only when scoring actually starts.
            if (commentFragment?.isAdded == true) {
                ValvaviaDataHelper.onClickEvent(this, null, "游戏详情页", "撰写评测", "")
                (commentFragment as GameDetailCommentFragment).loadScore()
            }
        }
    }

    fun showMarketFloatPopup() {
        // Shown at most once per day per room: if the time stored for this roomId falls on today,
        // nothing is shown.
        if (DateUtils.isToday(SharedPreferenceUtil.getMarketFloatTime(roomId))) {
            return
        }
        // 集市标题隐藏时不弹出浮窗
        val ivMarketTitle = findViewById<ImageView?>(R.id.iv_market_title)
        if (ivMarketTitle != null && ivMarketTitle.visibility == View.GONE) {
            return
        }
        // The old popup is dismissed before the field is reassigned; otherwise it would stay on
        // screen with no reference left to dismiss it.
        if (marketFloatPopup != null && marketFloatPopup!!.isShow) {
            marketFloatPopup!!.dismiss()
        }
        // Nothing is shown while marketGameInfo is null.
        marketGameInfo?.let {
            marketFloatPopup = GDMarketFloatPopup(this, roomId, it)
            marketFloatPopup!!.setOnMyClickListener(object : listeners.ClickListener {
                override fun onClick(view: View?) {
                    when (view?.id) {
                        R.id.tv_buy -> {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                goLogin()
                            } else {
                                // Buying needs a login token; without one the login screen opens
                                // instead of the URL.
                                openWebUrl(it.url)
                            }
                        }
                    }
                }
            })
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
            // The popup closes itself 3000 ms (3 s) after being shown.
            getUiHandler().postDelayed({
                dismissMarketFloatPopup()
            }, 3000)
        }
    }

    /**
     * 更新游玩时长
     */
    fun updatePlayTime(item: ResponseItem<UserGamePlayTimeBean>?) {
        val playTimeExcl = item?.data?.play_time_excl ?: 0
        // A zero or missing exclusive time hides the row.
        if (playTimeExcl > 0) {
            findViewById<LinearLayout>(R.id.rl_user_game_time_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.rl_user_game_time_text).text = ("可用专属时长：" + AppUtil.formatDurationMinutes(item?.data?.play_time_excl ?: 0))
        } else {
            findViewById<LinearLayout>(R.id.rl_user_game_time_view).visibility = View.GONE
        }
        // A null response or data resets both counts to 0.
        nightPassCount = item?.data?.play_time_night ?: 0
        dayPassCount = item?.data?.play_time_daily ?: 0
        updateSortValueText(getGameDetail()?.price_txt ?: "")
    }

    /**
     * The video container is hidden and the background shown again. Open popups are dismissed and
     * the player is stopped after the base class has left the room.
     */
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

    fun updateFabVisibility() {
        // The FAB stays visible on tab index 3 (discuss) even when shouldHideFab() is true.
        if (shouldHideFab() && findViewById<ViewPager2>(R.id.view_pager).currentItem != 3) {
            findViewById<FloatingActionButton>(R.id.fab_btn).visibility = View.GONE
        } else {
            findViewById<FloatingActionButton>(R.id.fab_btn).visibility = View.VISIBLE
        }
    }

    fun handleReserveStatus(item: ResponseItem<ReserveStatusBean>?) {
        // Only reserveStatus 1 marks the reservation finished; any other value leaves the state
        // unchanged.
        if (item?.data?.reserveStatus == 1) {
            markReserveFinished()
        }
    }

    fun dispatchGameDetailHook() {
        val cache = CacheMemoryStaticUtils.get("connect_detail")
        if (cache != null) {
            bindGameInfo(getGameDetail())
            // The "connect_detail" key is removed only after an attached room list has reloaded.
            // If the fragment is not yet added, the key stays, and openSteamEntry still runs.
            if (roomListFragment != null && roomListFragment!!.isAdded) {
                (roomListFragment as? GameDetailRoomListFragment)?.loadRooms(true)
                CacheMemoryStaticUtils.remove("connect_detail")
            }
            openSteamEntry()
        } else {
            // 缓存尚未就绪，稍后重试
            getUiHandler().sendEmptyMessageDelayed(12294, 200L)
        }
    }

    /**
     * Example: support_chinese true and support_handle false give "支持中文｜不支持手柄". A missing detail
     * counts as unsupported for both.
     */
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
}
