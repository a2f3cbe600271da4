/*
 * Runs the search screen. Each edit to the input box queries the game library and shows a flat
 * result list, with recommendation panels when there are few results. Pressing the keyboard search
 * key, or tapping the list footer, switches to a tabbed pager whose six result fragments each
 * start a search with the shared keyword. Search history is stored per user in SPUtils as numbered
 * keys and shown as tags. The public handle methods take response data for recommendations, game
 * results, hot words and the banner. keyword, currentPage, recommends and gameAdapter are shared
 * between the text watcher, those handlers and the click handlers.
 */
package com.valvavia.sly.android.activity.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.HomeRecommendAdapter
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.adapter.SearchGameAdapter
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.room.RoomAdsBannerAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.RecommendBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.databinding.ActivitySearchBinding
import com.valvavia.sly.android.event.ExitGameEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.fragment.search.SearchAllResultFragment
import com.valvavia.sly.android.fragment.search.SearchGameResultFragment
import com.valvavia.sly.android.fragment.search.SearchGroupResultFragment
import com.valvavia.sly.android.fragment.search.SearchRoomResultFragment
import com.valvavia.sly.android.fragment.search.SearchSocietyResultFragment
import com.valvavia.sly.android.fragment.search.SearchUserResultFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.view.RecycleViewDivider
import com.valvavia.sly.android.view.tagview.Tag
import com.valvavia.sly.android.view.tagview.TagView
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

import app.http.callback.ApiRequests
import kotlin.math.min


class SearchActivity : VbBaseActivity<ActivitySearchBinding>() {

    /**
     * Fragment fields stay null until resultAdapter is first read, which happens in
     * setupViewPager; refreshResult uses safe calls so it is harmless before then.
     */
    private var allResultFragment: SearchAllResultFragment? = null
    private var gameResultFragment: SearchGameResultFragment? = null
    private var roomResultFragment: SearchRoomResultFragment? = null
    private var societyResultFragment: SearchSocietyResultFragment? = null
    private var userResultFragment: SearchUserResultFragment? = null
    private var groupResultFragment: SearchGroupResultFragment? = null

    /**
     * Loaded in initViews before loadHistory, because every history key embeds this user's uid and
     * history is skipped entirely when it is null.
     */
    private var currentUser: User? = null

    /**
     * Created lazily by the first page-one result in handleGameResult and reused afterwards, so
     * its header, footer and empty view are inflated once.
     */
    private var gameAdapter: SearchGameAdapter? = null
    private var keyword: String? = null
    private var currentPage = 1

    /**
     * Index order of historyKeywords is newest first, because saveHistoryKeyword inserts at
     * position 0.
     */
    private var historyTags: ArrayList<Tag> = arrayListOf()
    private var hotTags: ArrayList<Tag> = arrayListOf()
    private var historyKeywords: ArrayList<String> = arrayListOf()

    /**
     * Holds at most two recommendation groups, keyed by group name, each with up to four games. It
     * is filled by handleRecommendations and read by refreshAd.
     */
    var recommends = ArrayMap<String, List<RecommendBean.GamesBean>>()

    /**
     * Creates the six fragments and keeps references to them, so refreshResult can call
     * startSearch on each one. Their order here must match the order of the search_type string
     * array used for tab titles, since configureTab maps tab position to that array by index.
     */
    private val resultAdapter by lazy {
        allResultFragment = SearchAllResultFragment.get()
        gameResultFragment = SearchGameResultFragment.get()
        roomResultFragment = SearchRoomResultFragment.get()
        societyResultFragment = SearchSocietyResultFragment.get(true)
        userResultFragment = SearchUserResultFragment.get()
        groupResultFragment = SearchGroupResultFragment.get()
        MyViewPager2Adapter(this).apply {
            setFragments(
                allResultFragment!!,
                gameResultFragment!!,
                roomResultFragment!!,
                societyResultFragment!!,
                userResultFragment!!,
                groupResultFragment!!
            )
        }
    }
    private val tabTexts by lazy { resources.getStringArray(R.array.search_type) }

    /**
     * Dark status bar icons, with the content not fitted to system windows.
     */
    override fun applyImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(false)
        }.init()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivitySearchBinding {
        // Attaches to the container immediately, since attachToParent is true.
        return ActivitySearchBinding.inflate(inflater, container, true)
    }

    override fun onPrepared() {

        binding?.etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs for every edit, including the programmatic setText calls from tag clicks and
            // the clear button. Empty text resets the screen to the default panel and reloads
            // recommendations. Non-empty text restarts paging at 1 and runs a live search without
            // saving history. In both cases refreshResult(false) returns to the preview panel and
            // tab 0.
            override fun afterTextChanged(s: Editable?) {
                //输入框内容发生变化时更改组件显示作用
                if (TextUtils.isEmpty("${binding?.etSearch?.text}")) {
                    binding?.gameApplySearch?.llApply?.visibility = View.GONE
                    binding?.gameApply?.tvApply?.visibility =
                        View.GONE
                    binding?.rvGame?.visibility = View.GONE
                    binding?.llRecommend1?.visibility = View.GONE
                    binding?.llRecommend2?.visibility = View.GONE
                    binding?.llSearchDefault?.visibility = View.VISIBLE
                    binding?.ivClear?.visibility = View.GONE
                    requestRecommends()
                } else {
                    binding?.ivClear?.visibility = View.VISIBLE
                    currentPage = 1
                    // Only spaces are trimmed, not tabs or newlines, so "  fifa " becomes "fifa".
                    keyword = "${binding?.etSearch?.text}".trim(' ')
                    search()

                }
                refreshResult(false)
            }
        })
        //初始化点击事件
        binding?.tvBack?.setOnClickListener { onBackClick(this, it) }
        // The handler names are crossed between the two tag views, but both handlers have
        // identical bodies, so either tag view fills the input the same way.
        binding?.tagHistory?.setOnTagClickListener { view, tag -> onHotTagClick(this, view, tag) }
        binding?.tagHot?.setOnTagClickListener { view, tag ->
            onHistoryTagClick(this, view, tag)
        }
        // Returning true from the handler consumes only the IME search action; other actions fall
        // through to default handling.
        binding?.etSearch?.setOnEditorActionListener{ view, i, keyEvent ->
            onEditorAction(this, view, i, keyEvent)
        }
        binding?.tvClearHistory?.setOnClickListener { onClearHistoryClick(this, it) }
        binding?.ivClear?.setOnClickListener { onClearInputClick(this, it) }
        binding?.gameApplySearch?.llApply?.setOnClickListener { onGameApplyLayoutClick(this, it) }
        binding?.gameApply?.tvApply?.setOnClickListener { onGameApplyButtonClick(this, it) }
    }

    /**
     * Sets up the three lists, then loads the user, hot keywords, the banner and history. It then
     * builds the result pager and requests recommendations. loadHistory must follow currentUser,
     * and setupTabListener must follow setupViewPager, which attaches the TabLayoutMediator.
     */
    override fun initViews() {
        binding?.rvGame?.apply {
            setSaveEnabled(false)
            layoutManager = LinearLayoutManager(this@SearchActivity)
            itemAnimator = null
            addItemDecoration(
                RecycleViewDivider(
                    applicationContext,
                    0,
                    SizeUtils.dp2px(0.5f),
                    resources.getColor(R.color.my_fragment_bg)
                )
            )
        }
        // Both recommendation grids use two columns. refreshAd replaces their layout managers and
        // adapters each time it shows them.
        binding?.rvRecommend1?.apply {
            setHasFixedSize(true);
            setSaveEnabled(false)
            layoutManager = GridLayoutManager(this@SearchActivity, 2)
            itemAnimator = null
        }
        binding?.rvRecommend2?.apply {
            setHasFixedSize(true);
            setSaveEnabled(false)
            layoutManager = GridLayoutManager(this@SearchActivity, 2)
            itemAnimator = null
        }
        // Horizontal padding of 8dp on both grids; the value is named corner but is used only as
        // padding.
        val corner = SizeUtils.dp2px(8f)
        binding?.rvRecommend1?.setPadding(corner, 0, corner, 0)
        binding?.rvRecommend2?.setPadding(corner, 0, corner, 0)
        setUpToolbarWithDefaults(showToolbar = false)
        currentUser = AppUtil.getCurrentUser()
        ApiRequests.fetchSearchKeywords(this, 0)
        fetchAd()
        loadHistory()
        // Hides the history section when nothing is stored, including whenever no user is logged
        // in.
        if (historyKeywords.size > 0) {
            buildHistoryTags()
            binding?.tagHistory?.setTags(historyTags)
        } else {
            binding?.llHistory?.visibility = View.GONE
        }
        binding?.etSearch?.requestFocus()
        setupViewPager()
        setupTabListener()
        requestRecommends()
    }

    private fun onGameApplyLayoutClick(searchActivity: SearchActivity, view: View) {
        openGameApply()
    }

    private fun onGameApplyButtonClick(searchActivity: SearchActivity, view: View) {
        openGameApply()
    }

    /**
     * With no stored token, asks for login through requestSecurityPhoneToken instead of opening
     * the application form.
     */
    private fun openGameApply() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            requestSecurityPhoneToken()
        } else {
            WebViewActivity.startWebView(
                this,
                ApiRequests.commonH5Url("/contact/gameApply"),
                ""
            )
        }
    }

    private fun onClearInputClick(searchActivity: SearchActivity, view: View) {
        // Clearing the text triggers afterTextChanged with empty input, which restores the default
        // panel and requests recommendations.
        binding?.etSearch?.setText("")
    }


    /**
     * Reads slots 0 to MAX_HISTORY−1 in index order, skipping empty slots. Gaps therefore
     * collapse, so stored slots 0, 2 and 5 load as list positions 0, 1 and 2.
     */
    private fun loadHistory() {
        historyKeywords.clear()
        if (currentUser != null) {
            for (i in 0 until MAX_HISTORY) {
                val history: String? =
                    SPUtils.getInstance().getString(
                        getHistoryKey(i)
                    )
                if (!TextUtils.isEmpty(history)) {
                    historyKeywords.add(history!!)
                }
            }
        }
    }

    /**
     * Tag ids are list indices, so a skipped empty entry leaves a gap in the ids.
     */
    private fun buildHistoryTags() {
        historyTags.clear()
        for (i in 0 until historyKeywords.size) {
            if (!TextUtils.isEmpty(historyKeywords[i])) {
                val tag = Tag()
                tag.id = i
                tag.isChecked = true
                tag.title = historyKeywords[i]
                historyTags.add(tag)
            }
        }
    }

    /**
     * Empty keyword shows a prompt and reloads recommendations. A keyword rejected by
     * DateUtil.containsIllegalChars shows a prompt and sends no request. Otherwise it optionally
     * records history, then requests page currentPage with a page size of 100 and a loading
     * indicator.
     */
    private fun search(saveToHistory: Boolean = false) {
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入您要搜索的内容")
            requestRecommends()
            return
        } else if (DateUtil.containsIllegalChars(keyword)) {
            showToast("搜索关键词中不能包含\\ / : * ? \" < > | ;特殊字符")
            return
        }
        if (saveToHistory) {
            saveHistoryKeyword(keyword!!)
        }
        ApiRequests.searchGameLibrary(this, currentPage, 100, keyword!!,
            showLoading = true
        )
    }

    /**
     * Does nothing without a logged-in user. A repeated keyword moves to the front instead of
     * appearing twice: with [a, b, c], saving b gives [b, a, c]. Storage, tags and the section's
     * visibility are then brought in line with the list.
     */
    private fun saveHistoryKeyword(keyword: String) {
        if (currentUser != null) {
            if (historyKeywords.contains(keyword)) {
                historyKeywords.remove(keyword)
            }
            historyKeywords.add(0, keyword)
            saveHistory()
            buildHistoryTags()
            binding?.tagHistory?.setTags(historyTags)
            if (binding?.llHistory?.visibility == View.GONE) {
                binding?.llHistory?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Wipes all MAX_HISTORY slots first, so a shorter list leaves no stale entries behind at
     * higher indices. Each list position is then written to the slot with the same index.
     */
    private fun saveHistory() {
        clearHistory()
        for (i in 0 until historyKeywords.size) {
            if (!TextUtils.isEmpty(historyKeywords[i])) {
                SPUtils.getInstance().put(
                    getHistoryKey(i),
                    historyKeywords[i]
                )
            }
        }
    }

    /**
     * Removes only slots 0 to MAX_HISTORY−1 for the current user.
     */
    private fun clearHistory() {
        for (i in 0 until MAX_HISTORY) {
            SPUtils.getInstance().remove(getHistoryKey(i))
        }
    }

    /**
     * Requires currentUser to be non-null, or the !! throws. For uid 42 and index 3 the key is
     * "search_device_record_42_3".
     */
    private fun getHistoryKey(index: Int): String {
        return "${SEARCH_HISTORY_KEY_PREFIX}_" + currentUser!!.uid + "_" + index
    }

    /**
     * Inflates the custom tab layout only once per tab, then sets its label from tabTexts at the
     * same position.
     */
    private fun configureTab(activity: SearchActivity, tab_message: TabLayout.Tab, position: Int) {
        if (tab_message.customView == null) tab_message.setCustomView(R.layout.tab_search_result)
        tab_message.customView?.findViewById<TextView>(R.id.content)?.text = tabTexts[position]
    }

    private fun setupTabListener() {
        binding?.tabLayout?.addOnTabSelectedListener(TabListener())
    }

    private fun setupViewPager() {
        binding?.viewPager?.apply {
            adapter = resultAdapter
            // A limit of 6 with six pages keeps every result fragment alive off screen.
            offscreenPageLimit = 6
            TabLayoutMediator(
                binding!!.tabLayout, this
            ) { tab, position ->
                configureTab(this@SearchActivity, tab, position)
            }.attach()
        }
    }

    private fun switchPage(index: Int) {
        // Animates the page change except when returning to the first page, which jumps directly.
        binding?.viewPager?.setCurrentItem(index, index != 0)
    }

    /**
     * show=true hides the preview, shows the tabbed results, hides the keyboard and starts every
     * fragment's search with the current keyword. show=false jumps back to the first tab and shows
     * the preview panel again.
     */
    private fun refreshResult(show: Boolean = true) {
        if (show) {
            binding?.llSearchPreview?.visibility = View.GONE
            binding?.llSearchResult?.visibility = View.VISIBLE
            KeyboardUtils.hideSoftInput(this@SearchActivity)
            allResultFragment?.startSearch(keyword)
            gameResultFragment?.startSearch(keyword)
            roomResultFragment?.startSearch(keyword)
            societyResultFragment?.startSearch(keyword)
            userResultFragment?.startSearch(keyword)
            groupResultFragment?.startSearch(keyword)
        } else {
            switchPage(0)
            binding?.llSearchPreview?.visibility = View.VISIBLE
            binding?.llSearchResult?.visibility = View.GONE
        }
    }

    /**
     * Reports a click event with the selected tab's text, skipping empty text. It is reported
     * against the top activity, because this nested class holds no activity reference.
     */
    class TabListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            val text = "${tab.text}"
            if (text != "") {
                ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "", text, null)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * With results at or below the stored threshold (for example 3 results against a threshold of
     * 5), it shows the apply entry and up to two recommendation grids. The first group goes in
     * panel one. Panel two uses the last key, shown only when there are two groups. Above the
     * threshold, all of these sections are hidden.
     */
    private fun refreshAd() {
        val size = gameAdapter?.data?.size ?: 0
        if (size <= SharedPreferenceUtil.getRecommendThreshold()) {
            binding?.gameApplySearch?.llApply?.visibility = View.VISIBLE
            // Only the apply entry is shown when no recommendations have arrived yet.
            if (recommends.size <= 0) return
            // first and last follow ArrayMap's key ordering, which is not insertion order.
            val firstKey = recommends.keys.first()
            binding?.llRecommend1?.visibility = View.VISIBLE
            binding?.tvRecommendTitle1?.text = firstKey
            binding?.rvRecommend1?.layoutManager = GridLayoutManager(this, 2)
            binding?.rvRecommend1?.apply {
                adapter =
                    HomeRecommendAdapter(
                        R.layout.recommend_item_view,
                        recommends[firstKey]?.let { it.toMutableList() })
                        .apply { setOnItemClickListener(itemClickListener) }
            }
            val secondKey = recommends.keys.last()
            if (recommends.size > 1) {
                binding?.llRecommend2?.visibility = View.VISIBLE
                binding?.tvRecommendTitle2?.text = secondKey
                binding?.rvRecommend2?.layoutManager = GridLayoutManager(this, 2)
                binding?.rvRecommend2?.apply {
                    adapter =
                        HomeRecommendAdapter(
                            R.layout.recommend_item_view,
                            recommends[secondKey]?.let { it.toMutableList() })
                            .apply { setOnItemClickListener(itemClickListener) }
                }
            } else {
                binding?.llRecommend2?.visibility = View.GONE
            }
        } else {
            binding?.gameApplySearch?.llApply?.visibility = View.GONE
            binding?.gameApply?.tvApply?.visibility = View.GONE
            binding?.llRecommend1?.visibility = View.GONE
            binding?.llRecommend2?.visibility = View.GONE
        }
    }

    /**
     * Shares REQUEST_SEARCH_AD with fetchAd, so error() silently drops failures from both
     * requests.
     */
    private fun requestRecommends() {
        ApiRequests.fetchSearchRecommends(this, REQUEST_SEARCH_AD)
    }

    @Deprecated(message = "接口去掉recommend字段")
    fun removeRecommendField() {
    }

    /**
     * Shared by the live result list and both recommendation grids. It handles their two item
     * types identically: it opens target 1 with the game id and an h5Game flag set when
     * associated_type is 2, then reports the id. A position with no item is ignored.
     */
    private val itemClickListener: StBaseAdapter.OnItemClickListener2 = object : StBaseAdapter.OnItemClickListener2() {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            KeyboardUtils.hideSoftInput(this@SearchActivity)
            when(val item = adapter.getItemOrNull(position) ?: return) {
                is GameLibraryBean.DataBean -> {
                    dispatchTarget(1, Bundle().apply {
                        putBoolean("h5Game", item.associated_type == 2)
                        putLong("gameId", item.id)
                    })
                    ValvaviaDataHelper.onClickEvent(
                        ActivityUtils.getTopActivity(),
                        null,
                        "",
                        "",
                        item.id.toString()
                    )
                }
                is RecommendBean.GamesBean -> {
                    dispatchTarget(1, Bundle().apply {
                        putBoolean("h5Game", item.associated_type == 2)
                        putLong("gameId", item.id)
                    })
                    ValvaviaDataHelper.onClickEvent(
                        ActivityUtils.getTopActivity(),
                        null,
                        "",
                        "",
                        item.id.toString()
                    )
                }
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        recommends.clear()
    }


    /**
     * Failures tagged REQUEST_SEARCH_AD are dropped without calling the base handling; every other
     * tag goes to super.
     */
    override fun error(reason: Throwable?, tag: Int) {
        if (tag == REQUEST_SEARCH_AD) return
        super.error(reason, tag)
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // Acts only on exit events addressed to this activity class, closing the bottom popup.
        if (messageEvent is ExitGameEvent && SearchActivity::class.java == messageEvent.activityClass) {
            LogUtils.i("SearchActivity -> ExitGameEvent -> ${messageEvent.activityClass}")
            dismissFastInBottomPopup()
        }
    }

    private fun fetchAd() {
        ApiRequests.fetchSectionImages(this, "search_ad", REQUEST_SEARCH_AD)
    }

    /**
     * Keeps only groups that have games, shuffles them and picks up to two. Each picked group
     * keeps up to four of its games in random order. For example, 5 groups with 2 empty leave 3
     * candidates, and 2 of those are picked at random. Groups with the same name overwrite each
     * other in the map.
     */
    fun handleRecommendations(item: ResponseItem<MutableList<RecommendBean>>?) {
        val data = item?.data ?: return
        val filtered = data.filter { !it.games.isNullOrEmpty() }.shuffled() ?: return
        val picked = filtered.take(2) ?: return
        recommends.clear()
        for (recommend in picked) {
            recommends[recommend.name] = recommend.games
                ?.let { it.shuffled() }
                ?.let { it.take(4) }
                ?.let { it.toMutableList() }
        }
        // Redraws immediately only if panel one is already visible; otherwise the new data is
        // shown by the next refreshAd, which handleGameResult triggers.
        if (binding?.llRecommend1?.visibility== View.VISIBLE)
            refreshAd()
    }

    /**
     * On page one, it builds the adapter the first time and replaces its list afterwards, keeping
     * the keyword label in the header or footer current. Later pages append data and finish
     * load-more. It ends with refreshAd through appendGames(null), which adds nothing.
     */
    fun handleGameResult(item: ResponseItem<GameLibraryBean>?, requestTag: Int = 0) {
        binding?.rvGame?.visibility = View.VISIBLE
        if (currentPage == 1) {
            val adapter = gameAdapter
            if (adapter == null) {
                gameAdapter = SearchGameAdapter(
                    R.layout.search_game_item_view,
                    item?.data?.data,
                    true
                ).apply {
                    setOnItemClickListener(itemClickListener)
                    headerWithEmptyEnable = true
                    footerWithEmptyEnable = true
                    val mView = LayoutInflater.from(this@SearchActivity)
                        .inflate(R.layout.search_footer_view, null)
                    val searchMessage = mView.findViewById<TextView>(R.id.iv_search_message)
                    searchMessage.text = keyword
                    mView.setOnClickListener {
                        onFooterClick(this@SearchActivity, it)
                    }
                    removeAllHeaderView()
                    removeAllFooterView()
                    // The keyword view goes below the list when the total is above zero, and above
                    // it otherwise, so it stays visible next to the empty view.
                    val total = item?.data?.total ?: 0
                    if (total > 0) {
                        setFooterView(mView)
                    } else {
                        setHeaderView(mView)
                    }
                    val emptyView = LayoutInflater.from(this@SearchActivity)
                        .inflate(R.layout.search_empty, null)
                    emptyView?.let {
                        this.setEmptyView(it)
                    }
                }
                binding?.rvGame?.adapter = gameAdapter
            } else {
                // Updates both header and footer because either one may hold the keyword view,
                // depending on the first total.
                adapter.footerLayout?.findViewById<TextView>(R.id.iv_search_message)?.text = keyword
                adapter.headerLayout?.findViewById<TextView>(R.id.iv_search_message)?.text = keyword
                adapter.setList(item?.data?.data)
            }
        } else {
            item?.data?.data?.let { gameAdapter?.addData(it) }
            gameAdapter?.loadMoreModule?.loadMoreComplete()
        }
        // The clear icon is visible exactly when the input has text, so the default panel stays
        // hidden only during an active query.
        if (binding?.ivClear?.visibility == View.VISIBLE) {
            binding?.llSearchDefault?.visibility = View.GONE
        }
        appendGames(null)
    }

    fun appendGames(item: ResponseItem<GameLibraryBean>?) {
        val games = item?.data?.data
        if (games != null && games.isNotEmpty()) {
            gameAdapter?.addData(games)
        }
        refreshAd()
    }

    /**
     * Replaces the hot tags with the response's non-empty words. Tag ids keep the source index, so
     * ["a", "", "b"] gives ids 0 and 2. The !! throws when the response or its data is null.
     */
    fun handleHotWords(item: ResponseItem<List<String>>?) {
        binding?.llHotWords?.visibility = View.VISIBLE
        hotTags.clear()
        val size = item?.data!!.size
        var i = 0
        while (i < size) {
            if (!TextUtils.isEmpty(item?.data!![i])) {
                val tag = Tag()
                tag.id = i
                tag.isChecked = true
                tag.title = item?.data!![i]
                hotTags.add(tag)
            }
            i++
        }
        binding?.tagHot?.setTags(hotTags)
    }


    /**
     * Shows the banner only when images exist. Its width is the shorter screen side minus its
     * start and end margins, so the size does not depend on orientation. Height follows the 336:64
     * ratio with integer division: a width of 1080 with 24px margins gives 1032 × 64 / 336 = 196.
     */
    fun handleBanner(item: ResponseItem<SectionImageBean>?) {
        if ((item?.data?.images) != null && (item.data?.images?.size ?: 0) > 0) {
            findViewById<Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>>(R.id.search_ad).visibility =
                    View.VISIBLE
            item.data?.images?.let { images ->
                val banner: Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter> =
                        findViewById<LinearLayout>(R.id.ll_search)
                                .findViewById(com.synenix.cloudgame.R.id.search_ad)
                banner.addBannerLifecycleObserver(this)
                banner.setAdapter(RoomAdsBannerAdapter(images))
                banner.setIndicator(RectangleIndicator(this))
                banner.setOnBannerListener { data, position ->
                    onBannerClick(this, banner, data, position)
                }
            }
            val parentSize = min(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()
            ) - findViewById<Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>>(R.id.search_ad).marginEnd - findViewById<Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>>(
                    R.id.search_ad
            ).marginStart
            val pageH = findViewById<Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>>(
                    R.id.search_ad
            )
                    .layoutParams
            // banner keeps a 336:64 aspect ratio
            pageH.height = parentSize * 64 / 336
            findViewById<Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>>(R.id.search_ad).layoutParams =
                    pageH
        } else {
            findViewById<Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>>(R.id.search_ad).visibility =
                    View.GONE
        }
    }

    /**
     * Click handlers live here and receive the activity as this_. They can still reach its private
     * members because a companion object may access them.
     */
    companion object {

        /**
         * Number of stored history slots read by loadHistory and wiped by clearHistory.
         */
        const val MAX_HISTORY = 10
        const val SEARCH_HISTORY_KEY_PREFIX = "search_device_record"
        const val RECOMMEND_KEY = "search_recommend"
        const val MAX_ITEMS = 50
        const val REQUEST_SEARCH_RESULT = 65536
        const val REQUEST_SEARCH_AD = 131072

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SearchActivity::class.java))
        }

        /**
         * Deletes the stored slots before clearing the in-memory list, then hides the section and
         * reloads recommendations.
         */
        private fun onClearHistoryClick(this_: SearchActivity, v: View) {
            this_.clearHistory()
            this_.historyKeywords.clear()
            this_.binding?.llHistory?.visibility = View.GONE
            this_.requestRecommends()
        }

        private fun onBackClick(this_: SearchActivity, v: View) {
            KeyboardUtils.hideSoftInput(this_)
            this_.onBackPressed()
        }

        /**
         * refreshResult runs before keyword is reassigned, so the fragments receive the value
         * afterTextChanged already set for the current non-empty text. search(true) then also
         * saves it to history.
         */
        private fun onEditorAction(this_: SearchActivity, textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                this_.refreshResult()
                this_.keyword = "${this_.binding?.etSearch?.text}".trim(' ')
                // 搜索
                this_.search(true)
                return true;
            }
            return false
        }

        /**
         * setText fires afterTextChanged, which already runs a live search for the tag; moving the
         * cursor to the end only affects editing.
         */
        private fun onHistoryTagClick(this_: SearchActivity, view: TagView, tag: Tag) {
            if (!TextUtils.isEmpty(tag.title)) {
                this_.binding?.etSearch?.setText(tag.title)
                this_.binding?.etSearch?.setSelection(tag.title.length)
                this_.keyword = "${this_.binding?.etSearch?.text}".trim(' ')
            }
        }

        private fun onHotTagClick(this_: SearchActivity, view: TagView, tag: Tag) {
            if (!TextUtils.isEmpty(tag.title)) {
                this_.binding?.etSearch?.setText(tag.title)
                this_.binding?.etSearch?.setSelection(tag.title.length)
                this_.keyword = "${this_.binding?.etSearch?.text}".trim(' ')
            }
        }

        /**
         * The cast assumes the banner only holds SectionBean items. A non-numeric target_type
         * string would make toInt throw, while a null one falls back to 0. Targets that need login
         * open the login request when no token is stored.
         */
        private fun onBannerClick(this_: SearchActivity, view: Banner<*, *>, data: Any?, position: Int) {
            KeyboardUtils.hideSoftInput(this_)
            val bean = data as SectionImageBean.SectionBean
            if (bean.need_login == true && TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                this_.requestSecurityPhoneToken()
            } else {
                AppUtil.openTarget(this_, bean.target_type?.toInt() ?: 0, bean.title, bean.target_value)
                ValvaviaDataHelper.onClickEvent(
                    ActivityUtils.getTopActivity(),
                    view,
                    "banner",
                    "",
                    bean.target_value
                )
            }
        }

        /**
         * Switches to the tabbed results using the keyword shown in the footer or header.
         */
        private fun onFooterClick(this_: SearchActivity, view: View) {
            this_.refreshResult()
        }

    }

}
