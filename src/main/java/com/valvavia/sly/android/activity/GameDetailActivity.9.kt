package com.valvavia.sly.android.activity

import android.text.TextUtils
import android.view.View
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.room.RoomAdsBannerAdapter
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.bean.MarketGameInfoBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.GameOtherVersionsPopup
import com.valvavia.sly.android.event.SwitchGameEvent
import com.valvavia.sly.android.fragment.GameDetailReserveFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.RequestControlView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_game_detail.*
import listeners.ItemClickListener
import org.greenrobot.eventbus.EventBus
import app.http.callback.ApiRequests
import kotlin.math.min

class GameDetailActivity : BaseStartGameActivity() {

    var guideFragment: Fragment? = null
    var fragmentComment: Fragment? = null
    var firstFragment: Fragment? = null

    var marketGameInfo: MarketGameInfoBean? = null

    var dayPassCount: Int = 0
    var nightPassCount: Int = 0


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
        // With no versions, no popup is built and the calls below are skipped.
        val gameOtherVersionsPopup = gameDetail?.versions?.let {
            GameOtherVersionsPopup(
                this, "查看其他版本",
                it
            )
        }
        gameOtherVersionsPopup?.setOnMyClickListener(object : ItemClickListener<Category> {
            override fun onItemClick(view: View?, data: Category) {
                setSelectedTabIndex(-1)
                val switchGameEvent = SwitchGameEvent(GameDetailActivity::class.java, data.id)
                EventBus.getDefault().post(switchGameEvent)
            }
        })
        gameOtherVersionsPopup?.showPopup()
    }

    /**
     * 定位到评测
     */
    fun openCommentTab() {
        // Index 2 is the comment page. A tap while already there collapses the app bar and reports
        // a click. Otherwise the pager only switches page, with no report.
        if (view_pager.currentItem == 2) {
            appbar_layout.setExpanded(false)
            ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "游戏详情页", "评测", "")
        } else {
            view_pager.currentItem = 2
        }
    }

    fun reserveGame() {
        // This acts only while the button reads "预约". After deleteFinishedReserve sets "已预约", taps
        // do nothing.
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
        val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
        if (null != gameFloatBean && null != gameFloatBean.onlineGame && gameFloatBean.onlineGame!!
                .isHasGameOnline
        ) {
            // Only a reported online game whose status is exactly 5 counts. A null status is
            // treated as not online.
            userOnlineEnable = gameFloatBean.onlineGame!!.status != null && gameFloatBean.onlineGame!!.status!! == 5
        }
        if (userOnlineEnable) {
            // An online game with an empty ddRid falls through to requestStartMode, the same as
            // having no online game.
            if (!TextUtils.isEmpty(gameFloatBean?.onlineRoom?.ddRid)) {
                if (GameFloatBallManager.getInstance().isAndroidGameOnline) {
                    enterRoom(
                        "2",
                        gameFloatBean?.onlineRoom?.ddRid
                    )
                } else {
                    // When the Android game check is false, the stored float bean is handed over
                    // instead of entering by ddRid.
                    GameManager.getInstance().startOnlineRoom(gameFloatBean!!)
                }
                return
            }
        }
        val roomId = roomId
        GameManager.getInstance().requestStartMode(roomId, 262)
    }

    override fun onControlApplyLoaded(responseItem: ResponseItem<List<ControlApplyListBean>>?) {
        setControlApplyResponse(responseItem)

        val list: List<ControlApplyListBean> = responseItem?.data!!

        // Only the first applicant is shown.
        val bean: ControlApplyListBean = list[0]
        val slyVideoPlayer: SlyVideoPlayer? = getSlyVideoPlayer()
        if (null != slyVideoPlayer && slyVideoPlayer.isFullScreen) {
            // The prompt appears only in a fullscreen player, for status 0 with surplus time left.
            if (bean.status == 0 && bean.surplusTime > 0) {

                // 查询备注名称
                var remark: String? = null
                val remarkDatabase: RemarkDatabase? = RemarkDatabase.getInstance()
                if (null != remarkDatabase) {
                    remark =
                        remarkDatabase.getRemark(bean.userId?.toLongOrNull(), bean.nickname)
                }

                RequestControlView(
                    this,
                    remark + " 申请一起玩",
                    gamePeopleCount,
                    bean
                )
                    .setCallback(controlApplyList)
            }
        }
    }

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
                // This page counts as the online game only when the status is 5, ddRid is
                // non-empty and the online gameId equals this page's roomId. A null gameId never
                // matches.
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
            // When this game is not online, the icon and audio state are always updated,
            // fullscreen or not.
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
        // Nothing on the button changes while either zero-status check holds.
        if (!isStatusZero() && !isStartStatusZero()) {
            // Game type 2 always shows the fixed start text and never shows a queue number.
            tv_start_game.text = if (2 == currentGameType()) {
                getString(R.string.st_game_start)
            } else {
                text
            }
            if (!TextUtils.isEmpty(sortNum) && 2 != currentGameType()) {
                tv_sort_value.visibility = View.VISIBLE
                // Start and switch texts go through updateSortValueText, which may show a pass
                // message or hide the field. Any other text shows the queue position as "排 N 位".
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
            // "退出游戏" swaps in the after-start layout with the title "返回游戏". Any other text is
            // mirrored into the title.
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
        tv_sort_value.visibility = View.VISIBLE
        // The order of priority is day pass, then night pass, then a non-zero yoodo balance for a
        // logged-in user. If none applies, the field is hidden.
        if (dayPassCount > 0) {
            // A null member_type leaves the prefix empty.
            tv_sort_value.text = "${gameDetail?.member_type?.toUpperCase() ?: ""}享包日畅玩"
            return
        }
        if (nightPassCount > 0) {
            tv_sort_value.text = "${gameDetail?.member_type?.toUpperCase() ?: ""}享包夜畅玩"
            return
        }
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            val user = AppUtil.getCurrentUser()
            // A missing user or a missing yoodo value is read as "0", which hides the field.
            if (BigDecimal(user?.yoodo ?: "0") != BigDecimal.ZERO) {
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
        bean?.data?.also {
            marketGameInfo = it
            iv_market_title.visibility = View.VISIBLE
            // The delayed refresh fires 3000 ms later and is scheduled only when the response
            // carries data. refreshMarketTabs below runs even for a null response.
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
            // The empty view uses dark status bar text. Hiding the empty view switches it back to
            // light text.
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

    fun getBannerUrls(): ArrayList<String>? {
        // Both a missing banner list and an empty one return null, so callers never receive an
        // empty list.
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

        if (null != marketSection && null != marketSection.data && null != marketSection.data!!.images) {

            // Images with target_type "6" are dropped while marketGameInfo is still null. The
            // result therefore depends on whether handleMarketGameInfo has already stored data.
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
                banner.addBannerLifecycleObserver(this)//添加生命周期观察者

                banner.setAdapter(RoomAdsBannerAdapter(marketList as MutableList<SectionImageBean.SectionBean>))
                banner.setIndicator(RectangleIndicator(this))
                banner.setOnBannerListener { data, position ->
                    handleSectionBannerClick(data, position)
                }

                // 按 336:64 的比例设置广告高度
                val layoutParams = riv_market_ad.layoutParams
                // Worked example: a content width of 1080 with 24 px margins on each side gives
                // (1080 - 48) * 64 / 336 = 196 px. Integer division drops the fraction from
                // 196.57.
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
        rl_reserve_game.apply {
            text = "已预约"
            setBackgroundResource(R.drawable.shape_reserve_detail_finish_btn)
            setTextColor(this@GameDetailActivity.resources.getColor(R.color.sign_plan_gray_color))
        }
        title_start_game.apply {
            setBackgroundResource(R.drawable.shape_reserve_detail_finish_btn)
            setTextColor(this@GameDetailActivity.resources.getColor(R.color.sign_plan_gray_color))
            // The title copies "已预约" from the reserve button.
            text = rl_reserve_game.text
        }
        updatePagerAdapter()
    }

    fun updatePagerAdapter() {
        // Each of the three fragments that is a GameDetailReserveFragment hides its reserve
        // button. Other fragment types are left untouched.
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

}
