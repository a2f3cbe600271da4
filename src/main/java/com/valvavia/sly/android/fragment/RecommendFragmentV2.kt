/*
 * Builds and drives the home recommendation feed fragment. It requests a list of home sections and
 * a top image section, turns each SectionHome into a component view chosen by its component key,
 * and appends those views to llContent in pages of up to pageSize through load-more. Section views
 * are reused across refreshes through a weak cache keyed by component and section, and view
 * lookups by id are memoized in viewCache until the view is destroyed. Scrolling drives video
 * playback: each scroll measures the scroll view's hit rect, and debounced main-thread messages
 * then start or resume GameVideoRoomView instances and reset post-rank placeholders. Request
 * status arrives through start, end and error, keyed by an op code that decides whether the
 * full-screen loading and error states are used.
 */
package com.valvavia.sly.android.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Priority
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BridgeWebViewActivity
import com.valvavia.sly.android.activity.CommonActivity2
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.SectionHome
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentRecommendBinding
import com.valvavia.sly.android.enum_.RecommendTopType
import com.valvavia.sly.android.event.HomeSuperMarketEvent
import com.valvavia.sly.android.event.MessageNewReadEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.AnnouncementView
import com.valvavia.sly.android.view.BannerTwoView
import com.valvavia.sly.android.view.BannerView
import com.valvavia.sly.android.view.CardActivityView
import com.valvavia.sly.android.view.GameApplyView
import com.valvavia.sly.android.view.GameListView
import com.valvavia.sly.android.view.GameVideoRoomView
import com.valvavia.sly.android.view.GuessLikeListView
import com.valvavia.sly.android.view.H5HotView
import com.valvavia.sly.android.view.H5RecommendView
import com.valvavia.sly.android.view.HotPostView
import com.valvavia.sly.android.view.HotRecommendView
import com.valvavia.sly.android.view.HotSocietyView
import com.valvavia.sly.android.view.MainRecommendView
import com.valvavia.sly.android.view.MemberAreaView
import com.valvavia.sly.android.view.NewGameAppointmentView
import com.valvavia.sly.android.view.RelayPlayView
import com.valvavia.sly.android.view.TopBannerView
import com.valvavia.sly.android.view.VbFrameLayout
import com.valvavia.sly.android.view.webp.WebPDrawable
import com.valvavia.sly.android.view.widget.BallPulseFooterWithText

import app.http.callback.ApiRequests
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

import java.lang.ref.WeakReference

/**
 * Relies on VbBaseFragment for the binding and for the request hooks start, end and error that it
 * overrides.
 */
class RecommendFragmentV2: VbBaseFragment<FragmentRecommendBinding>() {
    companion object {
        const val ANNOUNCEMENT_COMPONENT = "anncmnt"
        const val KEY_BANNER = "banner"
        const val KEY_NEWGAME_FLOW = "newgame_flow"
        const val KEY_GAME_CARD = "game_card"
        const val KEY_GAME_RELAY = "game_relay"
        const val KEY_GAME_RANK = "game_rank"
        const val KEY_GAME_MEMBER = "game_member"
        const val KEY_GAME_POST = "game_post"
        const val KEY_GAME_RESERVE = "game_reserve"
        const val KEY_HOT_SOCIETY = "hot_society"
        const val KEY_GAME_APPLY = "game_apply"
        const val KEY_POST_RANK = "post_rank"
        const val KEY_ONE_ONE = "one_one"
        const val EMPTY_KEY = ""
        const val KEY_ACTIVITY_CARD = "activity_card"
        const val KEY_GUESS_LIKE = "guess_like"
        /**
         * Op code for the initial or retry load, (1 shl 15) + 1 = 32769. Only this op shows the
         * loading overlay in start, hides it in end and shows the error page in error;
         * pull-to-refresh passes 0 instead and relies on the refresh header alone.
         */
        const val MSG_LOAD_TYPE_INIT = (1 shl 15) + 1
        /**
         * Handler message codes 4097 and 4098. Each sender removes any pending copy before sending
         * again, so each acts as a debounce that fires only after the triggering calls stop.
         */
        const val MSG_UPDATE_HIT_RECT = (1 shl 12) + 1
        const val MSG_CHECK_POST_VISIBLE = (1 shl 12) + 2
        /**
         * Op for the top image section request; its failure hides the top row and list header
         * instead of showing the error page.
         */
        const val REQ_HOME_TOP = 666
        const val TAG7 = "RecommendFragmentV2"
        const val KEY_BANNER_MAIN = "banner_main"
        const val KEY_DAILY_RECOMMEND = "daily_recommend"

        fun newInstance(): RecommendFragmentV2 {
            return RecommendFragmentV2()
        }
    }

    /**
     * Main-looper handler for the delayed video and post checks; onDestroy removes all of its
     * messages, so none run after the fragment is gone.
     */
    private val visibilityCheckHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Sent by checkVisibleVideos one second after the last scroll; hitRect is set
                // there before sending, so it is filled by the time this runs.
                MSG_UPDATE_HIT_RECT -> {

                    // Passes mode 1 to each room, where the immediate per-scroll pass in
                    // checkVisibleVideos passes 0.
                    videoRooms.forEach {
                        it.handleScrollPlayback(hitRect, 1)
                    }
                    // 当存在正在播放的视频时，恢复播放
                    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                        LogUtils.iTag("GameVideoRoomView","当前有正在播放的视频 ${GSYVideoManager.instance().getPlayPosition()}")
                        videoRooms.forEach {
                            val positionId = GSYVideoManager.instance().getPlayPosition().toLong()
                            // The shared player's play position is compared with each room's game
                            // id, and the matching room is resumed; a room without a game bean
                            // never matches, since its id is then null.
                            if (positionId == it.mGameBean?.id) {
                                it.resumePlayback()
                            }
                        }
                        // Returning here skips the autoplay pass below whenever the shared player
                        // reports a play position of 0 or more.
                        return
                    }

                    // Iterates over a copy, so changes to videoRooms made during the loop don't
                    // disturb the iteration.
                    videoRooms.toList().forEach{
                        it.playWhenVisible(hitRect)
                    }
                }

                // Sent 500 ms after the last scroll or after onResume. It walks every post-rank
                // view still referenced, under any section key, and shows its placeholder;
                // collected references fail the safe cast and are skipped.
                MSG_CHECK_POST_VISIBLE -> {
                    componentCache[KEY_POST_RANK]?.values?.forEach {
                        val it = it.get() as? HotPostView ?: return@forEach
                        it.showPlaceHolder(true)
                    }
                }
            }
        }
    }

    // component -> (sectionKey -> cached section view)
    private val componentCache: HashMap<String, MutableMap<String, WeakReference<View>>> by lazy { hashMapOf() }
    /**
     * Read by getHeaderHeight; while it is null, that method returns null.
     */
    private var headerLayout: TopBannerView? = null
    /**
     * Set only when obtainSectionView builds a new reserve view; a reused one does not reassign
     * it, and onDestroyView clears it.
     */
    private var appointmentView: NewGameAppointmentView? = null

    /**
     * Scroll view bounds in its parent's coordinates, created once and refilled on every scroll by
     * checkVisibleVideos.
     */
    private var hitRect: Rect? = null
    /**
     * Last top image section response; its first image drives the third-market entry, and whether
     * its image list is empty decides that entry's visibility.
     */
    private var sectionImage: SectionImageBean? = null
    /**
     * Memo of findViewById results for getCachedView, keyed by resource id; it holds views of the
     * current hierarchy only until clearViewCache.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf<Int, View>()
    /**
     * Every GameVideoRoomView created for a game card section, in creation order; reused rooms are
     * not added again, so each room appears once until onDestroyView clears the list.
     */
    private var videoRooms: ArrayList<GameVideoRoomView> = arrayListOf<GameVideoRoomView>()

    /**
     * Sections added per refreshSections call. With 20 pending sections, the first call adds 16
     * and enables load more; the next adds the last 4, appends the game apply view and disables
     * load more.
     */
    private var pageSize = 16

    /**
     * Sections not yet added to llContent; refreshSections consumes it from the front and
     * onSectionsLoaded replaces it.
     */
    private var sections = mutableListOf<SectionHome>()

    // Reuses the cached view of the section unless forceNew is set; new views are cached by component and section key
    fun obtainSectionView(content: SectionHome, forceNew: Boolean = false): View? {
        var view: VbFrameLayout<*>?
        val componentKey = content.component
        // A missing entry or a reference already collected yields null here, which forces a new
        // view below.
        val existView = componentCache[componentKey]?.get(content.sectionKey)?.get()
        try {
            Log.i(TAG7, "getInstanceViewByKey component=$componentKey, sectionKey=${content.sectionKey},  existView=$existView")
            // Each branch reuses the cached view only when it has the expected type and forceNew
            // is false, rerunning that view's reload call; otherwise it builds a new view. For
            // rank, relay, post rank, reserve and hot society, the new-view path sets only the
            // title, while the reused path also calls the reload method.
            view = when (componentKey) {
                KEY_BANNER -> {
                    if (existView is BannerView && forceNew.not()) {
                        existView.apply {
                            title = content.name
                            loadSection(content.sectionKey)
                        }
                    } else {
                        BannerView(requireContext()).apply {
                            title = content.name
                            loadSection(content.sectionKey)
                        }
                    }
                }

                KEY_ACTIVITY_CARD -> {
                    if (existView is CardActivityView && forceNew.not()) {
                        existView.apply {
                            setTitle(content.name)
                            trackSection(content.sectionKey)
                        }
                    } else {
                        CardActivityView(requireContext()).apply {
                            setTitle(content.name)
                            trackSection(content.sectionKey)
                        }
                    }
                }


                KEY_NEWGAME_FLOW -> {
                    if (existView is HotRecommendView && forceNew.not()) {
                        existView.apply {
                            setTitle(content.name)
                            trackExposure(content.sectionKey)
                        }
                    } else {
                        HotRecommendView(requireContext()).apply {
                            setTitle(content.name)
                            trackExposure(content.sectionKey)
                        }
                    }
                }

                KEY_DAILY_RECOMMEND -> {
                    if (existView is BannerTwoView && forceNew.not()) {
                        existView.apply {
                            loadSection(content.sectionKey)
                        }
                    } else {
                        BannerTwoView(requireContext()).apply {
                            loadSection(content.sectionKey)
                        }
                    }
                }

                ANNOUNCEMENT_COMPONENT -> {
                    if (existView is AnnouncementView && forceNew.not()) {
                        existView.apply {
                            startMarquee()
                        }
                    } else {
                        AnnouncementView(requireContext()).apply {
                        }
                    }
                }

                KEY_GAME_RANK -> {
                    if (existView is GameListView && forceNew.not()) {
                        existView.apply {
                            setTitle(content.name)
                            onSortChanged()
                        }
                    } else {
                        GameListView(requireContext()).apply {
                            setTitle(content.name)
                        }
                    }
                }

                KEY_GAME_APPLY -> {
                    if (existView is GameApplyView && forceNew.not()) {
                        existView.apply {

                        }
                    } else {
                        GameApplyView(requireContext()).apply {
                        }
                    }
                }

                KEY_GAME_CARD -> {
                    when {
                        existView is GameVideoRoomView && forceNew.not() -> {
                            existView.apply {
                                setTitle(content.name)
                                trackSection(content.sectionKey)
                            }
                        }
                        else -> {
                            val gc = GameVideoRoomView(requireContext()).apply {
                                // Registers the new room for scroll-driven playback; only newly
                                // built rooms are added here.
                                videoRooms.add(this)
                                setTitle(content.name)
                                trackSection(content.sectionKey)
                            }

                            gc
                        }
                    }
                }

                KEY_GAME_RELAY -> {
                    if (existView is RelayPlayView && forceNew.not()) {
                        existView.apply {
                            setTitle(content.name)
                            setupLoading()
                        }
                    } else {
                        RelayPlayView(requireContext()).apply {
                            setTitle(content.name)
                        }
                    }
                }

                KEY_POST_RANK -> {
                    when {
                        existView is HotPostView && forceNew.not() -> {
                            existView.apply {
                                setTitle(content.name)
                                requestData()
                            }
                        }

                        else -> {
                            HotPostView(requireContext()).apply {
                                setTitle(content.name)
                            }
                        }
                    }
                }

                KEY_GAME_MEMBER -> {
                    if (existView is MemberAreaView && forceNew.not()) {
                        existView.apply {
                            mSectionHome = content
                            setTitle(content.name)
                            openSection(content.sectionKey)
                        }
                    } else {
                        MemberAreaView(requireContext()).apply {
                            mSectionHome = content
                            setTitle(content.name)
                            openSection(content.sectionKey)
                        }
                    }
                }

                KEY_GAME_POST -> when {
                    existView is MainRecommendView && forceNew.not() -> {
                        existView.apply {
                            setTitle(content.name)
                            // A missing payload or postId becomes an empty string id.
                            openPostList(content.payload?.postId?.toString() ?: "")
                        }
                    }

                    else -> {
                        MainRecommendView(requireContext()).apply {
                            setTitle(content.name)
                            openPostList(content.payload?.postId?.toString() ?: "")
                        }
                    }
                }

                KEY_GAME_RESERVE -> when {
                    existView is NewGameAppointmentView && forceNew.not() -> {
                        existView.apply {
                            setTitle(content.name)
                            loadReserveList()
                        }
                    }

                    else -> {
                        NewGameAppointmentView(requireContext()).apply {
                            // Remembers the newest reserve view for refreshAppointment.
                            this@RecommendFragmentV2.appointmentView = this
                            setTitle(content.name)
                        }
                    }
                }

                KEY_ONE_ONE -> when {
                    existView is H5RecommendView && forceNew.not() -> {
                        existView.apply {
                            title = content.name
                            loadSection(content.sectionKey)
                        }
                    }

                    else -> {
                        H5RecommendView(requireContext()).apply {
                            title = content.name
                            loadSection(content.sectionKey)
                        }
                    }
                }

                KEY_HOT_SOCIETY -> when {
                    existView is HotSocietyView && forceNew.not() -> {
                        existView.apply {
                            setTitle(content.name)
                            requestMySociety()
                        }
                    }

                    else -> {
                        HotSocietyView(requireContext()).apply {
                            setTitle(content.name)
                        }
                    }
                }
                "one_ten" -> {

                    if (existView is H5HotView && forceNew.not()) {
                        existView.apply {
                            title = content.name
                            loadSection(content.sectionKey)
                        }
                    } else {
                        H5HotView(requireContext()).apply {
                            title = content.name
                            loadSection(content.sectionKey)
                        }
                    }
                }
                KEY_GUESS_LIKE -> {
                    if (existView is GuessLikeListView && forceNew.not()) {
                        existView.apply {
                            setTitle(content.name)
                            loadGuessLikeGames()
                        }
                    } else {
                        GuessLikeListView(requireContext()).apply {
                            setTitle(content.name)
                            loadGuessLikeGames()
                        }
                    }
                }
                else -> {
                    null
                }
            }

        } catch (ex: Exception) {
            // Any exception while building or refreshing a view is logged with the section's
            // fields and becomes null, so one bad section does not stop the page, and nothing is
            // cached for it.
            view = null
            Log.e(TAG7, "getInstanceViewByKey fail by ${ConvertUtils.dumpFields(content)}, forceNew=$forceNew", ex)
        }

        // Only newly built views are stored, because a reused view is already in the cache. A view
        // built with forceNew replaces the earlier entry for the same component and sectionKey.
        if (view != null && view != existView) {
            Log.i(TAG7, "getInstanceViewByKey put component=$componentKey, sectionKey=${content.sectionKey}${view}")
            componentCache.run {
                val temp = this[componentKey] ?: hashMapOf()
                temp.put(content.sectionKey, WeakReference(view))
                put(componentKey, temp)
            }
        }
        return view
    }

    /**
     * Attaches the ball-pulse footer, sized with 0 and 24 dp, and keeps load more off until
     * refreshSections finds that sections remain.
     */
    private fun setupRefreshFooter() {
        val delta = SizeUtils.dp2px(24f)
        binding?.swipeRefreshLayout?.apply {
            setRefreshFooter(BallPulseFooterWithText(this@RecommendFragmentV2.context).setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale), 0, delta)
        }
        binding?.swipeRefreshLayout?.setEnableLoadMore(false)
    }

    /**
     * Opens the all-games screen with an empty title.
     */
    private fun openAllGame() {
        val bundle = Bundle()
        bundle.putString("title", "")
        CommonActivity2.launch(activity as BaseActivity, "allGame", bundle)
    }

    /**
     * Wires pull-to-refresh, load-more, scrolling and eight top-entry click listeners; each entry
     * has a normal view and a _top twin in the pinned header, and both dispatch the same type.
     */
    override fun afterActivityCreated() {
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            // The flag stays in the memory cache until onSectionsLoaded posts its removal or an
            // init-op error clears it.
            CacheMemoryStaticUtils.put("recommend_swiping", true)
            // Op 0 keeps the loading overlay and the full error page out of pull-to-refresh, while
            // end still finishes the refresh animation.
            requestRefresh(0)
            EventBus.getDefault().post(MessageNewReadEvent(MainActivity::class.java))
        }

        binding?.swipeRefreshLayout?.setOnLoadMoreListener {
            // Each load-more adds the next page from sections.
            refreshSections()
        }

        binding?.nestedScrollView?.setOnScrollChangeListener {
                _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            checkVisibleVideos()
            scheduleVideoCheck()
            // The pinned header row shows once scrollY reaches 83 dp.
            updateHeaderTopVisibility(scrollY)

        }

        (getCachedView(R.id.home_recommend_good_game) as RelativeLayout).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                dispatchTopClick(RecommendTopType.GOOD_GAME, view)
            }
        })

        (getCachedView(R.id.home_recommend_good_game_top) as LinearLayout).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                dispatchTopClick(RecommendTopType.GOOD_GAME, view)
            }
        })

        (getCachedView(R.id.iv_home_third_market) as RelativeLayout).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                dispatchTopClick(RecommendTopType.THIRD_MARKET, view)
            }
        })
        (getCachedView(R.id.iv_home_third_market_top) as LinearLayout).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                dispatchTopClick(RecommendTopType.THIRD_MARKET, view)
            }
        })
        (getCachedView(R.id.home_recommend_wall_center) as RelativeLayout).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                dispatchTopClick(RecommendTopType.WALL_CENTER, view)
            }
        })
        (getCachedView(R.id.home_recommend_wall_center_top) as LinearLayout).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                dispatchTopClick(RecommendTopType.WALL_CENTER, view)
            }
        })
        (getCachedView(R.id.home_recommend_all_game) as RelativeLayout).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                dispatchTopClick(RecommendTopType.ALL_GAME, view)
            }
        })
        (getCachedView(R.id.home_recommend_all_game_top) as LinearLayout).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                dispatchTopClick(RecommendTopType.ALL_GAME, view)
            }
        })
    }
    /**
     * Acts on the first top image only; with no section or no images, nothing happens.
     */
    private fun openThirdMarket() {
        sectionImage?.images?.getOrNull(0)?.let { image ->

            when (image.target_type?.toIntOrNull() ?: 0) {
                6 -> {
                    // With type 6 and a target_value that counts as empty under either check, the
                    // page comes from the stored third-market config instead of from the image.
                    if (TextUtils.isEmpty(image.target_value?.let { ConvertUtils.trimToFirstLine(it) }) || ConvertUtils.isEmptyOrNullString(image.target_value)) {
                        // An empty stored config, a null parse or a null market_url_pro returns
                        // silently, before the click event is sent.
                        if (SharedPreferenceUtil.getThirdMarketConfig().isNullOrEmpty()) return
                        val config = GsonUtils.fromJson(SharedPreferenceUtil.getThirdMarketConfig(), Map::class.java) ?: return
                        val url = config["market_url_pro"] as String? ?: return
                        // steam_proxy_addr defaults to an empty string when it is absent.
                        BridgeWebViewActivity.startWebView(this.requireActivity(), url, steamProxyAddr = config["steam_proxy_addr"] as String? ?: "")

                        ValvaviaDataAPI.sharedInstance().onEvent(
                            activity,
                            getCachedView(R.id.iv_home_third_market) as RelativeLayout,
                            "",
                            "click",
                            "",
                            null
                        )
                    } else AppUtil.handleJumpAction(activity, image.target_type?.toIntOrNull()?:0, image.title, image.target_value)
                }
                else -> AppUtil.handleJumpAction(activity, image.target_type?.toIntOrNull()?:0, image.title, image.target_value)
            }
        }
    }

    /**
     * Moves up to pageSize sections from the front of sections into llContent, then turns load
     * more on or off depending on whether any remain. When sections is empty on entry, it only
     * stops the footer and disables load more.
     */
    private fun refreshSections() {
        if (sections.size == 0) {
            binding?.swipeRefreshLayout?.finishLoadMore()
            binding?.swipeRefreshLayout?.setEnableLoadMore(false)
            return
        }
        // take copies the first pageSize items, so removing from sections inside the loop is
        // allowed.
        sections.take(pageSize).forEach {
            sections.remove(it)
            val child = obtainSectionView(it)
            // A reused view that still has a parent is not added again, which avoids adding a
            // child that is already attached elsewhere.
            if (child != null && child.parent == null) {
                binding?.llContent?.addView(child)
            }
        }
        binding?.swipeRefreshLayout?.finishLoadMore()
        if (sections.size <= 0) {
            binding?.swipeRefreshLayout?.setEnableLoadMore(false)
            // After the last page, a game apply view is appended at the end of the feed; it goes
            // through obtainSectionView like any other section, and the same parent check applies.
            val child = obtainSectionView(SectionHome(KEY_GAME_APPLY, null, null, null, 0, KEY_GAME_APPLY, null))
            if (child != null && child.parent == null) {
                binding?.llContent?.addView(child)
            }
        } else binding?.swipeRefreshLayout?.setEnableLoadMore(true)
    }

    /**
     * Runs when any request ends: the refresh header is always finished, and the loading overlay
     * is hidden only for the init op.
     */
    override fun end(op: Int) {
        super.end(op)
        binding?.swipeRefreshLayout?.finishRefresh()

        if (op == MSG_LOAD_TYPE_INIT) hideLoading()
    }

    override fun error(th: Throwable?, op: Int) {
        // A failed top image request only hides the top row and the list header and skips the base
        // error handling.
        if (op == REQ_HOME_TOP) {
            binding?.llRecommendTop?.visibility = View.GONE
            binding?.llRecommendList?.visibility = View.GONE
            return
        }

        super.error(th, op)

        // Only the init op swaps the page for the error view; pull-to-refresh failures with op 0
        // leave the content as it is.
        if (op == MSG_LOAD_TYPE_INIT) {
            hideLoading()
            CacheMemoryStaticUtils.remove("recommend_swiping")
            binding?.swipeRefreshLayout?.visibility = View.GONE
            binding?.flError?.visibility = View.VISIBLE

            binding?.flError?.addView((activity as BaseActivity).getEmptyViewWithDefaults(R.mipmap.no_network, resources.getString(R.string.load_error_text), "", object:
                ViewClickListener() {
                override fun onViewClick(view: View?) {
                    // Retry uses the default init op, so start shows the loading overlay again,
                    // and on success onSectionsLoaded hides the error view.
                    requestRefresh()
                }
            }), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Starts the section list request and the top image request together; results return through
     * onSectionsLoaded and onImageSectionLoaded, and status returns through start, end and error.
     */
    fun requestRefresh(op: Int = MSG_LOAD_TYPE_INIT) {
        ApiRequests.loadSectionHome(this, op)
        loadTopMarket()

    }

    private fun loadTopMarket() {
        // Clears the stored copy of the top section before fetching, so that key holds only what
        // the next response writes.
        SPStaticUtils.remove("home_super_market_new_top")
        ApiRequests.fetchSectionImages(this, "home_super_market_new_top", REQ_HOME_TOP)
    }

    /**
     * Only when the scroll view is found does it scroll back to the top and start an automatic
     * refresh, which runs the pull-to-refresh listener.
     */
    fun scrollToTop() {
        val scrollView = getCachedView(R.id.nestedScrollView) as NestedScrollView?
        if (scrollView != null) {
            scrollView.scrollTo(0, 0)
            (getCachedView(R.id.swipeRefreshLayout) as SmartRefreshLayout).autoRefresh()
        }
    }

    /**
     * Sets the four top-entry icons from bundled WebP resources; onImageSectionLoaded later loads
     * the third-market icon over this one.
     */
    private fun loadTopImages() {
        (getCachedView(R.id.home_recommend_good_game_image) as ImageView).apply {
            setImageDrawable(WebPDrawable.fromResource(this@RecommendFragmentV2.context, R.drawable.home_recommend_good_game))
        }

        (getCachedView(R.id.home_recommend_third_market_image) as ImageView).apply {
            setImageDrawable(WebPDrawable.fromResource(this@RecommendFragmentV2.context, R.drawable.home_recommend_third_market))
        }

        (getCachedView(R.id.home_recommend_wall_center_image) as ImageView).apply {
            setImageDrawable(WebPDrawable.fromResource(this@RecommendFragmentV2.context, R.drawable.home_recommend_wall_center))
        }

        (getCachedView(R.id.home_recommend_all_game_image) as ImageView).apply {
            setImageDrawable(WebPDrawable.fromResource(this@RecommendFragmentV2.context, R.drawable.home_recommend_all_game))
        }
    }

    /**
     * Runs before any data arrives, since the images and the footer need only the view.
     */
    override fun initViews() {
        loadTopImages()
        setupRefreshFooter()
    }

    /**
     * Restarts the 500 ms timer for the post placeholder check; repeated calls push it later, so
     * it fires once after the calls stop.
     */
    @Synchronized
    private fun scheduleVideoCheck() {
        visibilityCheckHandler.removeMessages(MSG_CHECK_POST_VISIBLE)
        visibilityCheckHandler.sendEmptyMessageDelayed(MSG_CHECK_POST_VISIBLE, 500)
    }

    /**
     * Ignored once the fragment is detached. A null response or null data keeps the pending
     * section list, but llContent is still cleared and refilled from whatever remains in it.
     */
    fun onSectionsLoaded(res: ResponseItem<List<SectionHome>>?) {
        if (isDetached) return
        binding?.swipeRefreshLayout?.visibility = View.VISIBLE
        binding?.flError?.visibility = View.GONE
        res?.data?.let { this.sections = it.toMutableList() }
        // Removing all children detaches the cached section views, so refreshSections can add
        // reused views again.
        binding?.llContent?.removeAllViews()
        refreshSections()

        // The removal is posted to the view's queue, so it runs after the current message, once
        // the new children have been added.
        view?.post {
            CacheMemoryStaticUtils.remove("recommend_swiping")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases every video and drops pending handler messages, so no delayed check touches
        // released players.
        GSYVideoManager.releaseAllVideos()
        visibilityCheckHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared player along with the fragment; onResume resumes it and reschedules
        // the post check.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()


        GSYVideoManager.onResume()
        scheduleVideoCheck()
    }

    /**
     * Stores the top image section, updates the third-market entry's text and images, then saves
     * the response as JSON under op.
     */
    fun onImageSectionLoaded(res: ResponseItem<SectionImageBean?>?, op: String, type: Int) {
        sectionImage = res?.data

        val sectionData = sectionImage?.images?.firstOrNull()
        // A null or non-numeric target_type counts as 0. For type 6, visibility is not set here; a
        // HomeSuperMarketEvent is posted instead.
        when (sectionData?.target_type?.toIntOrNull() ?: 0) {
            6 -> {
                ApiRequests.setPriorityDefaults(this)
                EventBus.getDefault().post(HomeSuperMarketEvent())
            }

            else -> {
                (getCachedView(R.id.iv_home_third_market) as RelativeLayout).visibility = if (sectionImage?.images == null || sectionImage?.images?.isEmpty() == true) View.GONE else View.VISIBLE
                (getCachedView(R.id.iv_home_third_market_top) as LinearLayout).visibility = (getCachedView(R.id.iv_home_third_market) as RelativeLayout).visibility
            }
        }

        // Without a context, no images are loaded; each call gets a bundled resource as its
        // default image.
        context?.let {
            GlideImageLoader.getInstance().displayWithRes(it, sectionData?.image, (getCachedView(R.id.home_recommend_third_market_image) as ImageView),
                R.drawable.home_recommend_third_market, Priority.HIGH)

            GlideImageLoader.getInstance().displayWithRes(it, sectionData?.image_background, (getCachedView(R.id.home_recommend_third_market_image_top) as ImageView),
                R.mipmap.home_recommend_third_market_top, Priority.HIGH)

        }

        (getCachedView(R.id.home_recommend_third_market_text) as TextView).text = sectionData?.title
        (getCachedView(R.id.home_recommend_third_market_text_top) as TextView).text = sectionData?.subtitle

        // This local shadows the type parameter; if serialization throws, an empty string is
        // stored under op.
        var type = ""
        try {
            type = GsonUtils.toJson(res?.data, object: com.google.gson.reflect.TypeToken<SectionImageBean>() {}.type)
        } catch (ex: Exception) {
        }
        SPStaticUtils.put(op, type)
    }

    /**
     * Does nothing without a stored config. Missing switches count as "0", and the entry is shown
     * only when the chosen switch is "1" and sectionImage has at least one image; the pinned twin
     * copies the result.
     */
    fun updateThirdMarketVisibility(res: ResponseItem<com.google.gson.JsonObject>?) {
        if (SharedPreferenceUtil.getThirdMarketConfig().isNullOrEmpty()) return
        val config = GsonUtils.fromJson(SharedPreferenceUtil.getThirdMarketConfig(), Map::class.java) ?: return

        val switch_has_http = config["switch1"] as String? ?: "0"
        val switch_beta = config["switch_beta"] as String? ?: "0"
        if (TextUtils.equals("0", "1")) {
            (getCachedView(R.id.iv_home_third_market) as RelativeLayout).visibility = if (switch_beta == "1" && sectionImage?.images != null && sectionImage?.images?.isEmpty() == false) View.VISIBLE else View.GONE
        } else {
            (getCachedView(R.id.iv_home_third_market) as RelativeLayout).visibility = if (switch_has_http == "1" && sectionImage?.images != null && sectionImage?.images?.isEmpty() == false) View.VISIBLE else View.GONE
        }
        (getCachedView(R.id.iv_home_third_market_top) as LinearLayout).visibility = (getCachedView(R.id.iv_home_third_market) as RelativeLayout).visibility
    }

    /**
     * Runs on every scroll: it refills hitRect, runs the immediate pass with mode 0, then restarts
     * the one-second timer for the fuller pass in the handler.
     */
    @Synchronized
    private fun checkVisibleVideos() {
        // Created once and reused, so scrolling does not allocate a new Rect each time.
        if (hitRect == null) hitRect = Rect()
        binding?.nestedScrollView?.getHitRect(hitRect)


        videoRooms?.forEach {
            it.handleScrollPlayback(hitRect, 0)
        }


        visibilityCheckHandler.removeMessages(MSG_UPDATE_HIT_RECT)
        visibilityCheckHandler.sendEmptyMessageDelayed(MSG_UPDATE_HIT_RECT, 1000)
    }

    /**
     * Only the init op shows the delayed loading overlay, and end hides it again.
     */
    override fun start(op: Int) {
        super.start(op)
        if (op == MSG_LOAD_TYPE_INIT) {
            showLoadingDelayed()
        }
    }

    /**
     * Returns null while headerLayout is null.
     */
    fun getHeaderHeight():Int? {
        return headerLayout?.height?:null
    }

    /**
     * Each branch opens its screen and then logs a click against the top activity; the wall-center
     * branch first needs a stored token.
     */
    private fun dispatchTopClick(type: RecommendTopType, view: View?) {
        when (type) {
            RecommendTopType.GOOD_GAME -> {
                val bundle = Bundle()
                bundle.putString("title", "")
                CommonActivity2.launch(activity as BaseActivity, "GoodGame", bundle)
                ValvaviaDataHelper.onClickEvent(
                    ActivityUtils.getTopActivity(),
                    view,
                    "home",
                    ""
                )
            }
            RecommendTopType.THIRD_MARKET -> {
                openThirdMarket()
                ValvaviaDataHelper.onClickEvent(
                    ActivityUtils.getTopActivity(),
                    view,
                    "home",
                    ""
                )
            }
            RecommendTopType.WALL_CENTER -> {
                var token = SharedPreferenceUtil.getToken()
                // Without a token, it asks the activity for a phone token and logs no click.
                if (TextUtils.isEmpty(token)) {
                    (activity as BaseActivity).requestSecurityPhoneToken()
                } else {
                    val url = ApiRequests.commonH5Url("/welfareCenter")
                    WebViewActivity.startWebView(activity as BaseActivity, url)

                    ValvaviaDataHelper.onClickEvent(
                        ActivityUtils.getTopActivity(),
                        view,
                        "home",
                        ""
                    )
                }
            }
            RecommendTopType.ALL_GAME -> {
                openAllGame()
                ValvaviaDataHelper.onClickEvent(
                    ActivityUtils.getTopActivity(),
                    view,
                    "home",
                    ""
                )
            }
            else -> {
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentRecommendBinding {
        return FragmentRecommendBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * Must run when the view is destroyed, because the memo holds views of the old hierarchy.
     */
    override fun clearViewCache() {
        viewCache.clear()

    }

    /**
     * Memoizes findViewById by id. The return inside the inline getOrPut block exits before
     * anything is stored, so a missing root view or id yields null and is looked up again on the
     * next call.
     */
    override fun getCachedView(resId: Int): View? = viewCache.getOrPut(resId) {
        view?.findViewById(resId) ?: return null
    }

    /**
     * The first load uses the init op, so the loading overlay and the error page apply to it.
     */
    override fun initData() {
        requestRefresh()

    }

    /**
     * Reloads only the reserve view remembered by obtainSectionView, and does nothing before one
     * is built or after onDestroyView.
     */
    fun refreshAppointment() {
        appointmentView?.loadReserveList()
    }

    /**
     * The threshold is 83 dp; at a density of 3 that is 249 px, so scrollY 248 hides the pinned
     * header and 249 shows it.
     */
    private fun updateHeaderTopVisibility(scrollY: Int) {
        (getCachedView(R.id.home_recommend_header_top) as LinearLayout).visibility = if (scrollY >= SizeUtils.dp2px(83f)) View.VISIBLE else View.GONE
    }

    /**
     * Drops every reference bound to the view: the id memo, the section cache, the video room list
     * and the reserve view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // The section views belong to the destroyed container: the next view makes its own.
        componentCache.clear()
        // Cleared together with the cache, so the handler does not drive rooms of the destroyed
        // hierarchy.
        videoRooms.clear()
        appointmentView = null
    }


}
