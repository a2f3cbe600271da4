package com.valvavia.sly.android.activity

import android.Manifest
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GameDetailPreviewAdapter
import com.valvavia.sly.android.bean.DetailPreview
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomMsgBody
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AgoraManagerV2
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ShareHelper
import com.valvavia.sly.android.view.HorizontalRecyclerView
import com.valvavia.sly.android.view.widget.TabLayout
import app.http.callback.ApiRequests
import permission.PermissionRequester

class GameDetailActivity : BaseStartGameActivity() {

    var roomListFragment: Fragment? = null

    var commentFragment: Fragment? = null

    var rankingFragment: Fragment? = null

    var communityFragment: Fragment? = null

    var firstFragment: Fragment? = null

    var fragmentComment: Fragment? = null

    var guideFragment: Fragment? = null

    var gameLibraryList: List<GameLibraryBean.DataBean>? = null

    // Request-specific failure handling; other requests fall back to the base handler
    override fun error(e: Throwable?, requestCode: Int) {
        // Request code 262144 shows the error state and 524288 calls refreshData(). All other
        // codes go to the base handler.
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
        // A null vis counts as visible. Both rows hide when vis is GONE or the player is full
        // screen. Otherwise the after-start row shows only when status differs from the start text
        // and the floating ball's online game id equals roomId.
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
        val mAdapter = GameDetailPreviewAdapter(totalList)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            handleDetailItemClick(this, adapter, view, position)
        }
        mRecyclerView.adapter = mAdapter

        mRecyclerView.addOnScrollListener(VideoAutoPlayListener(mRecyclerView, this))

        val task = Runnable {
            autoPlayFirstVideo(this, mRecyclerView)
        }
        mRecyclerView.removeCallbacks(task)
        // The first video autoplays 1200 ms after the list is bound.
        mRecyclerView.postDelayed(task, 1200)
    }

    override fun parseNIMCustomMsg(message: IMMessage?, isActive: Boolean) {
        try {
            // The whole parse sits inside one try. A null attachment, non-object JSON, or a
            // missing or mistyped field throws and is only logged, so a malformed message drops
            // just itself.
            val jsonObject = JsonParser.parseString(message?.attachStr).asJsonObject
            if (jsonObject == null || !jsonObject.has("type")) {
                LogUtils.i("GameDetailActivity -> parseNIMCustomMsg: jsonObject is null")
                return
            }

            val type = jsonObject.get("type").asInt
            // While the page is inactive, only types 1004 and 1005 with isActive false do
            // anything, and then only postRunnableFirst(). Every other message returns before the
            // user filter.
            if (!isPageActive()) {
                if ((type == 1004 || type == 1005) && !isActive) {
                    LogUtils.i("GameDetailActivity -> isActive:false, parseNIMCustomMsg: type:$type")
                    postRunnableFirst()
                }
                return
            }
            LogUtils.i("GameDetailActivity -> parseNIMCustomMsg: type:$type")
            // A non-null userIds array limits the message to the listed uids. If the current user
            // is not listed, or nobody is logged in, the message is dropped. A JSON null userIds
            // lets it through to everyone. A missing key throws and ends in the catch below.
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

                1004 -> {
                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject) {
                        if (!isActive) {
                            postRunnableFirst()
                        }
                        // A followUser object means a two-user relay (kind 2) with both user ids
                        // set to 0. It returns early so the single-user relay below is not shown
                        // as well.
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
                        // uid is null when nobody is logged in, so every relay is then shown.
                        if (msgBody.userId != AppUtil.getCurrentUser()?.uid) {
                            // 判断是否是自己
                            val relayMsg = RelayMsg(msgBody, 1)
                            relayMsg.time = message?.time
                            showRelayDanmaku(relayMsg, isActive)
                        }
                    }
                }

                1005 -> {
                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject) {
                        if (!isActive) {
                            postRunnableFirst()
                        }
                    }
                }

                1010 -> {
                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject) {
                        val slyVideoPlayer = slyVideoPlayer ?: return
                        val data = jsonObject.get("data").asJsonObject
                        slyVideoPlayer.sendDanmakuData(data)
                    }
                }

                else -> {
                    // A type with no "desc" throws here and is only logged by the catch.
                    LogUtils.i("GameDetailActivity -> parseNIMCustomMsg: ${jsonObject.get("desc").asString}")
                }
            }
        } catch (e: Exception) {
            LogUtils.i("GameDetailActivity -> parseNIMCustomMsg: exception:${e.message}")
        }
    }

    override fun toggleMicrophone(toOpen: Boolean) {
        LogUtils.i("GameDetailActivity -> toggleMicrophone: $toOpen")
        toggleMicrophoneAfterGetUserCount(toOpen)
    }

    fun setupTabs() {
        findViewById<ViewPager2>(R.id.view_pager).apply {
            // Up to two pages on each side of the current tab stay attached.
            offscreenPageLimit = 2
            adapter = modPagerAdapter
        }

        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tab_detail),
            findViewById<ViewPager2>(R.id.view_pager)
        ) { tab, position ->
            bindTabTitle(this@GameDetailActivity, tab, position)
        }.attach()

        // Posted so long-click binding runs after the tabs created by attach() are laid out.
        findViewById<TabLayout>(R.id.tab_detail).post {
            bindTabLongClick(this@GameDetailActivity)
        }
    }

    fun submitGameTime(gameTime: Int) {
        ApiRequests.getGameDetail(roomId, this, gameTime)
        openSteamRelay()
    }

    fun onGameLibraryLoaded(list: ResponseItem<List<GameLibraryBean.DataBean>>?) {
        // A null response leaves gameLibraryList null, but initRecommendList() still runs.
        this.gameLibraryList = list?.data
        initRecommendList()
    }

    override fun toggleMicrophoneAfterGetUserCount(slow: Boolean) {
        LogUtils.i("GameDetailActivity -> toggleMicrophoneAfterGetUserCount: $slow")
        // true requests RECORD_AUDIO first and leaves the outcome to the result handler. false
        // turns the microphone off, updates the float popup and stores false under
        // "open_microphone" with no permission check.
        if (slow) {
            val activity = this
            PermissionRequester.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .request { enabled, first, second ->
                    onMicrophonePermissionResult(slow, activity, enabled, first, second)
                }
        } else {
            AgoraManagerV2.getInstance().setMicrophoneEnabled(slow)
            queryFloatPopup()?.apply { setMicrophoneStatus(slow) }
            SPStaticUtils.put("open_microphone", slow)
        }
    }

    fun shareGame(response: ResponseItem<JsonObject>?) {
        val data = response?.data
        val url = data?.get("links")?.asString
        val share_title = data?.get("title")?.asString
        val share_content = data?.get("description")?.asString
        val share_img = data?.get("gameLogo")?.asString
        // Sharing needs the link. Title, description and logo may be null and are passed on as
        // they are.
        if (url != null) {
            ShareHelper.shareWebLink(this@GameDetailActivity, url, share_title, share_content, share_img)
        }
    }

    fun refreshUserGameTimeView() {
        // Game time loads only with a non-empty token and game type 1. In every other case the
        // view is hidden.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken()) && 1 == getGameType()) {
            ApiRequests.loadUserGameTime(this, roomId)
        } else {
            findViewById<LinearLayout>(R.id.rl_user_game_time_view).visibility = View.GONE
        }
    }

    fun updateGameType() {
        // Nothing changes when the detail or associated_type is null. isStatusZero() forces type 3
        // whatever associated_type says. Any type other than 1, 2 or 3 is stored but leaves the
        // layout as it was.
        val associatedType = gameDetail?.associated_type ?: return
        Log.d(getLogTag(), "updateGameType ${getGameType()}, $associatedType")
        setGameType(if (isStatusZero()) 3 else associatedType)
        if (getGameType() == 2) {
            // 取消动态标签
            modPagerAdapter.clear()
            findViewById<FrameLayout>(R.id.tab_detail_container).visibility = View.GONE
            findViewById<FrameLayout>(R.id.tab_detail_container_two).visibility = View.GONE
            // The params are reassigned after the flag change so the view picks up the new scroll
            // behaviour. NO_SCROLL pins the header because type 2 has no tabs.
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
            modPagerAdapter.clear()
            // The !! calls require initFragments() to have set all four fragments, or this throws.
            // Tab positions 0 to 3 given to bindTabTitle follow this array order.
            modPagerAdapter.addFragments(arrayOf(roomListFragment!!, rankingFragment!!, commentFragment!!, communityFragment!!))
            findViewById<FrameLayout>(R.id.tab_detail_container).visibility = View.VISIBLE
            val params = findViewById<LinearLayout>(R.id.detail_ll).layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            findViewById<LinearLayout>(R.id.detail_ll).layoutParams = params
            setupTabs()
            findViewById<TextView>(R.id.st_game_description).visibility = View.GONE
            findViewById<CoordinatorLayout>(R.id.coordinator_layout).post {
                lambdaRefreshVersions(this@GameDetailActivity)
            }
        } else if (getGameType() == 3) {
            // 显示动态标签
            initReserveFragments()
            modPagerAdapter.clear()
            // The !! calls require initReserveFragments() to have set all four fragments. Tab
            // positions follow this order, not the order used for type 1.
            modPagerAdapter.addFragments(arrayOf(firstFragment!!, guideFragment!!, fragmentComment!!, communityFragment!!))
            findViewById<FrameLayout>(R.id.tab_detail_container).visibility = View.VISIBLE
            val params = findViewById<LinearLayout>(R.id.detail_ll).layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            findViewById<LinearLayout>(R.id.detail_ll).layoutParams = params
            setupTabs()
            findViewById<TextView>(R.id.st_game_description).visibility = View.GONE
            findViewById<AppBarLayout>(R.id.appbar_layout).post {
                lambdaRefreshVersions2(this@GameDetailActivity)
            }
            scheduleRefresh()
        }
    }
}
