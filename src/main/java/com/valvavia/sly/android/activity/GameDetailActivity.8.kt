package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameModBean
import com.valvavia.sly.android.bean.MarketGameInfoBean
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.common.GameFloatBallManager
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
import com.valvavia.sly.android.event.SwitchGameEvent
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.player.VideoPlayer
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_game_detail.*
import org.greenrobot.eventbus.EventBus

class GameDetailActivity : BaseStartGameActivity() {
    var connectGame = false
    var roomListFragment: Fragment? = null
    var commentFragment: Fragment? = null
    var rankingFragment: Fragment? = null
    var communityFragment: Fragment? = null
    var firstFragment: Fragment? = null
    var fragmentComment: Fragment? = null
    var guideFragment: Fragment? = null
    var marketGameInfo: MarketGameInfoBean? = null
    /**
     * The value -1 is restored on every new intent.
     */
    var pendingPageIndex = -1
    val relayRows = mutableListOf<RoomRelayListBean.Rows>()

    /**
     * 判断悬浮球可是正常游戏
     */
    fun isFloatBallPlayingThisGame(): Boolean {
        val fB = GameFloatBallManager.getInstance().gameFloatBean;
        // Returns true when the float ball runs another game; for this game it needs status 5 and
        // a non-empty ddRid. A full-screen player always gives false.
        if (fB?.onlineGame != null && fB.onlineGame!!.isHasGameOnline) {
            if (slyVideoPlayer != null && slyVideoPlayer!!.isFullScreen) {
                return false
            }
            // roomId is compared against the float ball's gameId, so here it holds a game id.
            val isThisRoom = fB.onlineGame?.gameId == roomId
            if (isThisRoom) {
                return fB.onlineGame?.status == 5 && !TextUtils.isEmpty(fB.onlineRoom?.ddRid)
            }
            return true //悬浮球中在玩的是别的游戏
        } else {
            return false
        }
    }

    fun updateStartGameButton() {
        // The status-zero case wins when both checks hold: it shows the reserve button rather than
        // the maintenance one.
        if (isStatusZero() || isStartStatusZero()) {
            rl_start_game.visibility = View.GONE
            rl_start_game_after.visibility = View.GONE
            if (isStatusZero()) {
                rl_reserve_game.visibility = View.VISIBLE
                rl_maintain_game.visibility = View.GONE
                title_start_game.visibility = View.VISIBLE
                title_start_game.text = rl_reserve_game.text
                // The reserve status is queried only when a login token is present.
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
            // Which button shows is decided by the label text itself, so changing the "退出游戏"
            // string anywhere else would silently flip the start and exit buttons.
            if (TextUtils.equals(tv_start_game.text, "退出游戏")) {
                rl_start_game.visibility = View.GONE
                rl_start_game_after.visibility = View.VISIBLE
            } else {
                rl_start_game.visibility = View.VISIBLE
                rl_start_game_after.visibility = View.GONE
            }
            title_start_game.visibility = View.VISIBLE
            // The title bar mirrors the start button's current label.
            title_start_game.text = tv_start_game.text
            title_start_game.setBackgroundResource(R.drawable.bg_outfit_confirm_button_24)
            title_start_game.setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * 悬浮球中有 gameType 为 3 或 4 的房间且播放器未全屏时返回 true
     */
    fun isFloatRoomJoinable(): Boolean {
        // An empty or null ddRid gives false; otherwise only gameType 3 or 4 qualifies, and only
        // while the player is not full screen.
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
        // The list is cleared first, so a null response or null rows leaves it empty rather than
        // keeping old rows.
        relayRows.clear()
        data?.data?.rows?.let { relayRows.addAll(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            Log.i(className, "onActivityResult " + data)
            // Only request code 1 with a non-null societyNo extra opens the society page; other
            // results are ignored.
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
        CacheMemoryStaticUtils.remove("connect_detail")
        // 清理房间接力缓存
        CacheMemoryStaticUtils.remove("CATCH_APPLY_RELAY")
        UMShareAPI.get(this).release()
        UMShareAPI.get(this).release()
        // Only attached child views are reached here; each player is released before the adapter
        // is detached.
        recycler_view_detail?.let { rv ->
            rv.children.forEach {
                it.findViewById<VideoPlayer?>(R.id.video_player)?.release()
            }
            rv.adapter = null
        }
        modPagerAdapter.clear()

        // The fragment references are dropped so they do not outlive the activity.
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
            // Events reach every subscriber, so each branch acts only when the event names this
            // activity class as its target.
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                refreshCommentFragment()
            }
        } else if (messageEvent is QuickStartGameEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                // resumeGameFromFloatBall runs 100 ms after the event, not straight away.
                mainHandler.postDelayed({ resumeGameFromFloatBall() }, 100)
            }
        } else if (messageEvent is LoginSuccessEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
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
                val url = ApiRequests.mobileH5Url("/selectSubscribe?gameId=" + roomId)
                WebViewActivity.startWebView(this, url, getString(R.string.seletct_subscription))
            }
        } else if (messageEvent is CommentTestDeleteEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                (commentFragment as GameDetailCommentFragment).onCommentRefresh(messageEvent.commentID)
            }
        } else if (messageEvent is DiscussDeleteEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//需要加入验证，只对当前界面发的消息进行处理
                // 不做处理
            }
        } else if (messageEvent is RefreshCommentFragmentEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {//判断是不是这个界面发来的消息
                (commentFragment as GameDetailCommentFragment).updateCommentFromJson(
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
                // Events with a null game id or one for another game are ignored.
                if (gid != null && gid == roomId) {
                    scheduleRefresh()
                }
            }
        } else if (messageEvent is RefreshGDRecommendGameEvent) {
            if (GameDetailActivity::class.java == messageEvent.activityClass) {
                LogUtils.i("GameDetailActivity -> RefreshGDRecommendGameEvent")
                // Removing before posting collapses a burst of refresh events within 100 ms into a
                // single run.
                mainHandler?.let {
                    it.removeCallbacks(recommendRefreshRunnable)
                    it.postDelayed(recommendRefreshRunnable, 100L)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        LogUtils.i("GameDetailActivity --> onNewIntent()")
        super.onNewIntent(intent)
        // The new intent must be stored before initIntentExtras so the extras come from it;
        // prevRoomId is captured first so lists reload only when the game actually changes.
        setIntent(intent)
        val prevRoomId = roomId
        initIntentExtras()
        if (roomId != prevRoomId) {
            refreshRoomList()
            refreshCommentFragment()
            onEmptyAction()
        }
        // The page index is reset on every new intent, even when roomId is unchanged.
        pendingPageIndex = -1
        getFloatSetPopup()?.setMVbList(null)
    }

    override fun onResume() {
        super.onResume()
        // connectGame is consumed once; it is cleared after the restore so a later resume does not
        // reconnect again.
        if (connectGame) {
            if (slyVideoPlayer != null) {
                // Active views are destroyed before the player restores its state.
                slyVideoPlayer!!.destroyActiveViews()
            }
            if (slyVideoPlayer != null) {
                slyVideoPlayer!!.onPlayerRestoreState()
            }
            val connectDetail = CacheMemoryStaticUtils.get("connect_detail") as ConnectDetail?
            restoreConnect(connectDetail)
            connectGame = false
        } else {
            // A missing value defaults to false, so the float ball is not shown.
            val count = CacheMemoryStaticUtils.get("isOpenLiveEndCount", false) as Boolean
            if (count) {
                setLiveEndCountOpen(true)
                GameFloatBallManager.getInstance().showFloatBall()
            }
        }
        updateAccountBindText()
        // Remove-then-post keeps repeated resumes from queueing duplicate runs; the recommend
        // refresh here waits 10 ms instead of the 100 ms used for events.
        mainHandler.removeCallbacks(resumeRunnable)
        mainHandler.post(resumeRunnable)
        mainHandler.removeCallbacks(recommendRefreshRunnable)
        mainHandler.postDelayed(recommendRefreshRunnable, 10)
    }

    override fun onStop() {
        super.onStop()
        setLiveEndCountOpen(false)
        // Any subscriber that filters on this class, including this activity's own handler,
        // receives enabled = true.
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

    fun clearMarketGameInfoAndHide() {
        marketGameInfo = null
        iv_market_title.visibility = View.GONE
        // Info is cleared and hidden before reloading, so a failed request leaves nothing old on
        // screen; 1 shl 19 is 524288.
        ApiRequests.loadMarketGameInfo(roomId, this, 1 shl 19)
    }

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
        // Listeners are bound even when the section is hidden, and a null bean is passed through
        // as is.
        le_title?.setOnClickListener { v: View ->
            openModList(
                bean,
                this,
                v
            )
        }
        le_explanation?.setOnClickListener { v: View ->
            openModExplanation(
                this,
                v
            )
        }
    }
}
