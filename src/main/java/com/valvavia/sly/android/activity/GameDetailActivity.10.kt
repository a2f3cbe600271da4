package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GameLibraryAdapter
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.MarketGameInfoBean
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.dialog.CommonPopupCenter
import com.valvavia.sly.android.dialog.GDMarketFloatPopup
import com.valvavia.sly.android.dialog.NoOperationPopup
import com.valvavia.sly.android.fragment.game.GameModFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import kotlinx.android.synthetic.main.activity_game_detail_v3.*

class GameDetailActivity : BaseStartGameActivity(){

    private var isAudioOn: Boolean = false

    private val relayRows: List<RoomRelayListBean.Rows> = ArrayList()
    val snapHelper = LinearSnapHelper()
    private var commentFragment: Fragment? = null
    private var rankingFragment: Fragment? = null
    private var marketGameInfo: MarketGameInfoBean? = null
    private var marketFloatPopup: GDMarketFloatPopup? = null

    /**
     * 推荐的游戏列表
     */
    private var gameLibraryList: List<GameLibraryBean.DataBean>? = null


    private var pendingPageIndex: Int = -1

    /**
     * 游戏详情viewpager对应的adapter
     */
    private val modPagerAdapter by lazy {
        MyViewPager2Adapter(this)
    }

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
            tabIndex: Int = 0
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
                    // "others" is only added when a bundle is given, so readers must handle its
                    // absence.
                    if (bundle != null) {
                        putExtra("others", bundle)
                    }
                })
        }
    }

    /**
     * 传给GameModFragment的回调
     */
    private val modConsumer by lazy {
        // Int events go to onIntEvent and Long events to onIntEvent2 after toInt(), which keeps
        // only the low 32 bits (4294967297L becomes 1). Any other type is ignored.
        Consumer<Any> { data ->
            when (data) {
                is Int -> {
                    onIntEvent(data)
                }
                is Long -> {
                    onIntEvent2(data.toInt())
                }
            }
        }
    }

    private fun initRecommendList() {
        // With no recommend list, the recycler view is left without an adapter.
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
            list
        )
        adapter.setOnItemClickListener { itemAdapter, itemView, position ->
            onRelatedGameClick(list, this, itemAdapter, itemView, position)
        }

        itemRecyclerView.adapter = adapter
    }

    private fun loadModFragment() {
        // Without a login token, the section is updated with null and 0, and no fragment is
        // loaded.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            updateLeWanSection(null, 0)
            return
        }

        // If the container view is absent, nothing is loaded.
        val container = le_content ?: return

        supportFragmentManager.beginTransaction().apply {
            // Replace keeps a single mod fragment in the container on repeated loads. The room id
            // is passed under the "gameId" key.
            replace(container.id, GameModFragment.newInstance(Bundle().apply {
                putLong("gameId", roomId)
                putInt("loc", 1)
            }).apply {
                // The callback is set on the fragment instance, not in its arguments bundle.
                callback = modConsumer
            })
            // This commit does not throw if state was already saved, but the transaction may then
            // be lost on recreation.
            commitAllowingStateLoss()
        }
    }

    override fun showNoOperationPopup() {
        val popup = NoOperationPopup(this, roomOnlineInfo?.identity == 2)
        popup.setOnContinueListener(object : NoOperationPopup.OnContinueListener {
            override fun onContinue() {
                // 供应商为4时走单独的恢复方式
                if (CacheMemoryStaticUtils.get("supplier", 0) != 4) {
                    // Identity 2 resumes the room game, and the same flag sets the popup's mode.
                    if (roomOnlineInfo?.identity == 2) {
                        resumeRoomGame()
                    } else {
                        videoPlayer?.restart()
                    }
                } else {
                    videoPlayer?.reconnect()
                }
            }

            // Dismissing without continuing always quits the game and closes this page.
            override fun onDismiss() {
                quitGame(3, 4103)
                finish()
            }
        })
        // Back press cannot close the popup, so the user must choose continue or dismiss.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .hasShadowBg(false)
            .isDestroyOnDismiss(false)
            .asCustom(popup)
            .show()
    }


    private fun showReserveSuccessPopup() {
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
        // Marked finished as soon as the popup is shown, not when it is closed.
        markReserveFinished()
    }

    fun getRelayList(): List<RoomRelayListBean.Rows>? {
        return relayRows
    }

    private fun onRoomResponse(response: ResponseItem<GameRoomBean>) {
        gameRoomBean = response.data
    }

    private fun hasVersions(): Boolean {
        // False when there is no detail, or when versions is null or empty.
        return gameDetail?.versions?.let {
            return gameDetail?.versions != null && (gameDetail?.versions?.size ?: 0) > 0
        } ?: false
    }

    private fun openAssistant() {
        AssistantActivity.start(this)
    }

    override fun onIntEvent(data: Int) {

    }

    override fun onIntEvent2(mode: Int) {

    }

    private fun onEmptyAction() {
    }

    /**
     * False while gameDetail is null.
     */
    private fun isStatusZero(): Boolean {
        return gameDetail != null && gameDetail!!.status == 0
    }

    /**
     * False while gameDetail is null.
     */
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

    private fun openSteamCdk(id: Int = 4135) {
        ApiRequests.getSectionImage(this, "steam_cdk1_$roomId", id)
    }

    private fun openSteamRelay() {
        ApiRequests.loadGameChangelogItem(this, roomId, 0)
    }

    private fun openGameRecord() {
        ApiRequests.getGameShareLinks(this, roomId, 4105)
    }

    /**
     * True only when bit 1 of attr is set (a null detail counts as 0) and a login token exists.
     */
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

    override fun refreshMicrophoneState() {
        // Passes the inverse of the stored "open_microphone" preference, so an unset value (false)
        // gives true.
        onMikeChanged(!CacheMemoryStaticUtils.get("open_microphone", false))
    }

    private fun refreshCollectState() {
        // Requires gameDetail and its collected value to be non-null, or this throws.
        collect_img.isActivated = gameDetail?.collected!!
    }


    private fun delayRefreshDetail() {
        // Runs after 300 ms on the looper of the thread that calls this method.
        Handler().postDelayed({
            restorePendingPage(this)
        }, 300)
    }

}
