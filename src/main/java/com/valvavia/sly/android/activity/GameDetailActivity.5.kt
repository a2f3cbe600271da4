package com.valvavia.sly.android.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GameDetailCommentCenterAdapter
import com.valvavia.sly.android.adapter.GameDetailPreviewAdapter
import com.valvavia.sly.android.bean.DetailPreview
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.db.AccountDBManager
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.fragment.GameDetailRankingFragment
import com.valvavia.sly.android.fragment.community.CommunityGameDetailFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.HorizontalRecyclerView
import kotlinx.android.synthetic.main.activity_game_detail.*
import org.json.JSONObject

class GameDetailActivity : BaseStartGameActivity() {
    /**
     * 显示快速进入
     */
    var isFloatBallShown = false

    /**
     * 唤起畅玩
     */
    var callPlay = false

    var isAudioOn = false
    /**
     * 连接游戏
     */
    var connectGame = false

    var tabCount = 0
    var commentFragment :Fragment? = null
    var rankingFragment :Fragment? = null
    var communityFragment :Fragment? = null

    fun checkLoginAndStart() {
        val token = SharedPreferenceUtil.instance.token
        if (TextUtils.isEmpty(token)) {
            goToLogin()
            return
        }
        startGame()
    }

    override fun updateGameStatus() {
        val mFloatBean = GameFloatBallManager.getInstance().gameFloatBean ?: return
        val onlineGame = mFloatBean.onlineGame
        // Updates for any game other than the one on this page are ignored.
        if (onlineGame == null || onlineGame.gameId != roomId) return

        LogUtils.iTag("StartGame", "updateGameStatus")

        when (mFloatBean?.onlineGame?.status) {
            4 -> {
                dismissFastInPopup()
                val player = slyVideoPlayer
                if (player != null && !player.isFullScreen) {
                    iv_game_head.visibility = View.VISIBLE
                    back_game_tv.visibility = View.VISIBLE
                    slyVideoPlayer?.hideAll()
                    if (isAudioOn) {
                        // This only happens when the activity was opened with "is_back_game" set;
                        // the 200 ms delay comes after the head and back views are shown.
                        gameHandler.postDelayed({ lambdaClickBackGame(this) }, 200)
                    }
                    updateRoomList()
                }
            }
            // Status 5 leaves the views as they are; only the room info below is refreshed.
            5 -> {

            }
            else -> {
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
        refreshRoomInfo(mFloatBean)
    }

    fun startOrExitGame() {
        // The button label is the state here: only the exact text "退出游戏" leads to the exit dialog;
        // any other label starts the game.
        if (tv_start_game.text.toString() == "退出游戏") {
            GameManager.getInstance().showRunningGameExitDialog()
        } else {
            GameManager.getInstance().startGameWithType(roomId, gameType)
            if (gameType == 2){
                val bundle = intent.getBundleExtra("others")
                // A missing "others" bundle counts as a non-random launch.
                val random = bundle != null && bundle.getBoolean("mini_game_random", false)
                val dataJson = JSONObject()
                dataJson.put("category","小游戏")
                dataJson.put("action","click")
                dataJson.put("label",if (random) "随机小游戏启动" else "小游戏详情启动")
                val extJson = JSONObject()
                extJson.put("game_code",roomId)
                extJson.put("turnover",ValvaviaDataHelper.getMiniGameLabel(roomId))
                dataJson.put("value",extJson)
                ValvaviaDataHelper.track2(properties = dataJson)
            }
        }
    }


    @SuppressLint("WrongConstant")
    fun openRoom3(roomID: String, roomMode: String) {
        LogUtils.i("GameDetailActivity -> openRoom(): " + roomID)
        if (TextUtils.isEmpty(SharedPreferenceUtil.instance.token)) {
            goToLogin()
            return
        }
        roomCode = roomID
        this.roomMode = roomMode
        // roomCode and roomMode are stored before this check, so a rejected call still overwrites
        // them.
        if (roomCode.isNullOrEmpty() || this.roomMode.isNullOrEmpty()) {
            LogUtils.i("GameDetailActivity -> room mode is null or room id is null")
            return
        }
        // Posting to the UI thread lets this be called from a non-UI thread.
        runOnUiThread { startGameWithFlag(this) }
    }


    fun handleGameStartExtra(gameStart: Boolean?) {
        // An explicit argument wins over the intent's "others" bundle. With null, the bundle's
        // "gameStart" is used, and a missing bundle means no start.
        val shouldStart = gameStart ?: intent?.getBundleExtra("others")?.getBoolean("gameStart") ?: false

        if (shouldStart) {
            showLoading()
            mainHandler.postDelayed({ triggerStartGame(this) }, 500)
        }
    }

    fun initIntentExtras() {
        roomId = intent.getLongExtra("game_id", 0)
        isFloatBallShown = intent.getBooleanExtra("show_fast_in", false)
        callPlay = intent.getBooleanExtra("call_play", false)
        isAudioOn = intent.getBooleanExtra("is_back_game", false)
        connectGame = intent.getBooleanExtra("connect_game", false)
        tabCount = intent.getIntExtra("tab_index", 0)

        // Tabs are only added when the strip is empty, so repeated calls do not duplicate them.
        if (tab_detail_two.getTabCount() == 0) {
            for (tabTitle in tabTitles) {
                val tab = tab_detail_two.newTab()
                val customView = tab.customView
                val contentTv = customView?.findViewById<TextView>(R.id.content)
                contentTv?.setText(tabTitle)
                tab_detail_two.addTab(tab)
            }
        }
        selectTab()
    }

    fun showFirstComment(data: GameCommentListBean.CommentBean) {
        LogUtils.i("showFirstCommentData 3")
        val recycleView: RecyclerView? = findViewById(R.id.recycler_view_comment)
        val adapter: GameDetailCommentCenterAdapter? = recycleView?.getAdapter() as? GameDetailCommentCenterAdapter
        adapter?.setFirstComment(data)
    }

    fun updateFabIcon(index: Int) {
        val fab = findViewById<FloatingActionButton>(R.id.fab_btn)
        // The FAB tag must already hold a Boolean; the cast throws if the tag is unset or another
        // type. True switches every tab's icon to refresh.
        val isPosting = fab.tag as Boolean
        when (index) {
            0 -> fab.setImageResource(
                if (isPosting) R.drawable.icon_fb_refresh else R.drawable.icon_fb_room
            )

            1 -> {
                // The create-society icon needs all three: the ranking fragment attached, no
                // posting in progress, and its society tab checked.
                if (rankingFragment?.isAdded == true && !isPosting && (rankingFragment as GameDetailRankingFragment).isSocietyTabChecked) {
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

    fun refreshSwitchGame(bundle: Bundle?) {
        // A missing bundle or key gives 0, which is ignored, as is the current game's id.
        val gameId = bundle?.getLong("gameId") ?: 0
        if (gameId != 0L && gameId != roomId) {
            Log.i(className, "refresh switchGame $gameId")
            switchGame(gameId)
        }
    }

    fun switchGame(newGameID: Long, gameType: Int? = null, gameStart: Boolean? = null) {
        // Negative ids and the current id skip the reload, but a requested auto-start is still
        // honoured.
        if (newGameID >= 0 && roomId != newGameID) {
            // roomId is assigned first, so every reload step below already sees the new game.
            roomId = newGameID
            setMikeIndex(gameType ?: 0)
            submitGameTime(131072)
            onLeaveRoom()
            GameFloatBallManager.getInstance().hideGameBall()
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
        if (isAttrFlagSet) {
            // A null manager or account list counts as zero, which shows "未绑定".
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

    fun adjustAppBarHeight() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        val crdLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        appBarLayout.minimumHeight = crdLayout.height
        // The second tab strip shows only when the app bar is taller than the coordinator.
        if (appbar_layout.height <= crdLayout.height) {
            tab_detail_container_two.visibility = View.GONE
        } else {
            tab_detail_container_two.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        super.initData()

        initIntentExtras()
        val rvGameDetail = findViewById<HorizontalRecyclerView>(R.id.recycler_view_detail)
        if (rvGameDetail != null) {
            rvGameDetail.setHasFixedSize(true)
            rvGameDetail.isNestedScrollingEnabled = false
            val context = rvGameDetail.context
            rvGameDetail.layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {}
            snapHelper.attachToRecyclerView(rvGameDetail)
            try {
                // The field is looked up on the view's direct superclass only, so this works only
                // while that class itself declares mMinFlingVelocity. The value comes from a
                // dimension resource, so it is in pixels for the current density.
                val mMinFlingVelocity = rvGameDetail.javaClass.superclass.getDeclaredField("mMinFlingVelocity")
                mMinFlingVelocity.setAccessible(true)
                mMinFlingVelocity.set(
                    rvGameDetail, rvGameDetail.getResources()
                        .getDimensionPixelSize(R.dimen.config_viewMinFlingVelocity)
                )
            } catch (e: Exception) {
                // 反射失败时保持默认的最小滑动速度
            }
            // The list starts with a single placeholder item.
            rvGameDetail.adapter = GameDetailPreviewAdapter(mutableListOf(DetailPreview("default")))
        }
        setBackgroundVisibility(View.VISIBLE)
        updateRoomList()

        loadModFragment()
    }

    fun updateCommentCount(count: Int, firstCommentBean: GameCommentListBean.CommentBean?) {
        tab_detail?.let {
            // Tab index 2 holds the comment badge in both tab strips. For a count of 0 or less,
            // the badge is hidden and its old text is left in place.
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
            // With no comments, the preview view is hidden and the count text is not touched.
            game_detail_comment_view.visibility = View.GONE
        }
    }

    fun showChangelog(t: ResponseItem<JsonObject>?) {
        val chengeLog=  t?.data
        if (chengeLog != null ){
            ll_changelog.visibility = View.VISIBLE
            val updateAt = chengeLog["created_at"]?.asString
            val content = chengeLog["content"]?.asString
            tv_changelog_date.text = AppUtil.instance.formatUpdateDay(updateAt)
            tv_changelog.text = content
        }else{
            // A null response or a response with null data hides the changelog section.
            ll_changelog.visibility = View.GONE
        }
    }

    fun refreshCommunityFragment() {
        if (communityFragment != null && communityFragment!!.isAdded) (communityFragment as CommunityGameDetailFragment).loadPosts()
    }

    fun onCollectSuccess(t: ResponseItem<JsonObject>?) {
        showToast(resources.getString(R.string.collect_success), R.mipmap.icon_tips_success)
        // Only the first success flips the flag and redraws; later calls just show the toast.
        if (gameDetail != null && !gameDetail?.collected!!) {
            gameDetail?.collected = true
            refreshCollectState()
        }
    }

    fun updateVersionViews() {
        val hasVersions = hasVersions()
        // When versions and the attribute flag are both present, one combined row replaces the two
        // separate rows.
        if (hasVersions && isAttrFlagSet) {
            rl_game_versions.visibility = View.GONE
            rl_game_account_help.visibility = View.GONE
            rl_game_versions_account.visibility = View.VISIBLE
        } else {
            rl_game_versions_account.visibility = View.GONE
            rl_game_versions.visibility = if (this.hasVersions()) View.VISIBLE else View.GONE
            rl_game_account_help.visibility = if (isAttrFlagSet) View.VISIBLE else View.GONE
        }
        updateAccountBindText()
    }

}
