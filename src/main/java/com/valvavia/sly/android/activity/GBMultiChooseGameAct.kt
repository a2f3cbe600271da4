/*
 * Lets the user pick up to five games from a game library and stores the pick in a static memory
 * cache. initView asks for the recently played games first. That answer reaches
 * handleGameListResult under gameListCode, is kept in selectedLibrary and starts the paged
 * full-library request; those pages feed listAdapter, with recent games filtered out and shown in
 * a header list instead. Typing switches to a separate search list filled under searchRequestCode.
 * onGameItemClick keeps selectedGames, the check and showCover flags and the thumbnail panel in
 * step, and confirm caches the selection, posts a refresh event and closes.
 */
package com.valvavia.sly.android.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests as GGameMarketRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.room.MultiSelectGameAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivityGbMultichooseGameBinding
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.fragment.RoomFragment
import com.valvavia.sly.android.http.ResponseItem
import kotlinx.android.synthetic.main.activity_gb_multichoose_game.*
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

class GBMultiChooseGameAct : VbBaseActivity<ActivityGbMultichooseGameBinding>() {

    /**
     * 选中的游戏
     */
    private var selectedGames = arrayListOf<GameLibraryBean.DataBean>()

    /**
     * Page of the full library to fetch next. It is raised only in onLoadMoreResult and reset to 1
     * when a search starts, and a value of 1 in handleGameListResult means listAdapter is rebuilt
     * rather than appended to.
     */
    private var pageNo = 1
    /**
     * Size of each full-library page; a search asks for five times this, 100 items, in one page.
     */
    private val pageSize = 20

    /**
     * Recently played games from the gameListCode response. Its items are removed from
     * full-library pages, its count is added in the end-of-list check, and its list backs
     * recentAdapter.
     */
    private var selectedLibrary: GameLibraryBean? = null

    /**
     * Adapter for the paged full library, built when page 1 arrives and appended to afterwards.
     */
    private var listAdapter: MultiSelectGameAdapter? = null
    /**
     * Adapter for the recent list in the header of listAdapter.
     */
    private var recentAdapter: MultiSelectGameAdapter? = null
    /**
     * Adapter for search results, replaced by a new one on each search response.
     */
    private var searchAdapter: MultiSelectGameAdapter? = null

    /**
     * 获取游戏列表的请求接口序列
     */
    private val gameListCode = 258

    /**
     * 搜索游戏的请求接口序列
     */
    private val searchRequestCode = 257

    /**
     * 最多可选择的游戏数量
     */
    private val maxSelectCount = 5

    /**
     * Inflates the layout and attaches it to container, as the true third argument asks.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityGbMultichooseGameBinding {
        return ActivityGbMultichooseGameBinding.inflate(inflater, container, true)
    }

    /**
     * Sets up the lists, restores the cached selection and starts the recent-games request. It
     * runs at start and again each time the search text is cleared, so every step here repeats on
     * a screen that is already showing.
     */
    override fun initView() {
        initTitleBar(getString(R.string.choose_game), showBack = true, showDivider = true)
        binding?.rvGameLibrary?.layoutManager = LinearLayoutManager(this)
        binding?.rvSearchResult?.layoutManager = LinearLayoutManager(this)
        et_search.hint = "请输入游戏名称"

        // Restores a copy of the list stored under MULTI_CHOOSE_GAME_KEY when confirm was last
        // pressed, while nothing is picked yet, so a cleared search keeps the picks.
        val gamelist = CacheMemoryStaticUtils.get(MULTI_CHOOSE_GAME_KEY) as ArrayList<GameLibraryBean.DataBean>?
        if (gamelist != null && selectedGames.isEmpty()) {
            // The copy keeps later toggles from changing the cached list until confirm stores the
            // selection again.
            selectedGames = ArrayList(gamelist)
        }

        // The answer arrives in handleGameListResult under gameListCode, which then chains the
        // full-library request.
        requestGameList()
        // Runs before any response, so the panel and the confirm button match the restored
        // selection straight away.
        refreshSelectedPanel()
    }

    override fun onPrepared() {
        super.onPrepared()
        iv_clean.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // Emptying the text fires afterTextChanged, whose empty branch brings the library
                // list back.
                et_search.setText("")
            }
        })
        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(et_search?.text.toString())) {
                    iv_clean?.visibility = View.GONE
                    binding?.rvGameLibrary?.visibility = View.VISIBLE
                    binding?.rvSearchResult?.visibility = View.GONE
                    // Clearing the search re-runs initView. This keeps the current selection and
                    // fetches recent play again, which in turn fetches the full library from
                    // pageNo.
                    initView()
                } else {
                    if (!TextUtils.isEmpty(et_search?.text.toString())) {
                        iv_clean?.visibility = View.VISIBLE
                        binding?.rvGameLibrary?.visibility = View.GONE
                        binding?.rvSearchResult?.visibility = View.VISIBLE
                        //根据关键词搜索游戏
                        pageNo = 1
                        // Searches by the text with only spaces trimmed, in one page of pageSize *
                        // 5 = 100 items with no load-more; the answer comes back under
                        // searchRequestCode.
                        GGameMarketRequests.getGameLibrary(
                            this@GBMultiChooseGameAct,
                            et_search?.text.toString().trim(' '),
                            isSearch = true,
                            status = "0,1,2",
                            pageNo = 1,
                            pageSize = pageSize * 5,
                            requestCode = searchRequestCode
                        )
                    }
                }
            }
        })
        binding?.btnConfirm?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // Only a selection of one to five games is cached; the event and closing happen
                // either way.
                if (selectedGames.size in 1..5) {
                    CacheMemoryStaticUtils.put(MULTI_CHOOSE_GAME_KEY, selectedGames)
                }
                EventBus.getDefault().post(RefreshUIEvent(RoomFragment::class.java, 4369))
                onBackPressed()
            }
        })
    }

    /**
     * With nothing picked, shows the no-selection text and disables confirm. Otherwise it hides
     * all five thumbnails first and then shows and loads one per selected game in order, so a
     * deselected game's slot is cleared. With three picks, slots 1 to 3 show logos and slots 4 and
     * 5 stay hidden.
     */
    private fun refreshSelectedPanel() {
        if (selectedGames.size <= 0) {
            binding?.tvNoSelected?.visibility = View.VISIBLE
            binding?.llSelectedGames?.visibility = View.GONE
            binding?.btnConfirm?.isEnabled = false
        } else {
            binding?.tvNoSelected?.visibility = View.GONE
            binding?.llSelectedGames?.visibility = View.VISIBLE
            binding?.btnConfirm?.isEnabled = true

            binding?.ivGame1?.visibility = View.GONE
            binding?.ivGame2?.visibility = View.GONE
            binding?.ivGame3?.visibility = View.GONE
            binding?.ivGame4?.visibility = View.GONE
            binding?.ivGame5?.visibility = View.GONE
            // A list of six or more shows no thumbnails at all, while confirm stays enabled.
            if (selectedGames.size < 6) {
                selectedGames.forEachIndexed { index, item ->
                    var iv: ImageView? = null
                    when (index) {
                        0 -> iv = binding?.ivGame1
                        1 -> iv = binding?.ivGame2
                        2 -> iv = binding?.ivGame3
                        3 -> iv = binding?.ivGame4
                        4 -> iv = binding?.ivGame5
                    }
                    // Indices past 4 have no slot and are skipped.
                    if (index in 0..4) {
                        iv?.visibility = View.VISIBLE
                        GlideImageLoader.getInstance().loadImage(
                            this@GBMultiChooseGameAct,
                            item.logo,
                            when (index) {
                                0 -> binding?.ivGame1
                                1 -> binding?.ivGame2
                                2 -> binding?.ivGame3
                                3 -> binding?.ivGame4
                                else -> binding?.ivGame5
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Asks for page 1 of recently played games, at most pageSize of them, tagged with gameListCode
     * so that handleGameListResult stores them and starts the full library.
     */
    private fun requestGameList() {
        GGameMarketRequests.getGameLibrary(
            this,
            showLoading = true,
            status = "0,1,2",
            isRecent = true,
            pageNo = 1,
            pageSize = pageSize,
            requestCode = gameListCode
        )
    }

    /***
     * 处理游戏列表
     */
    fun handleGameListResult(item: ResponseItem<GameLibraryBean>?, i: Int) {
        // Takes a library response and its request code: gameListCode for the recent list,
        // searchRequestCode for a search, and any other code takes the full-library branch. A
        // response without data is dropped.
        if (item?.data == null) return

        // Server items are new objects, so they are matched to selectedGames by id: a match is
        // checked, and once five are selected every unchecked item gets a cover.
        if (selectedGames.size > 0) {
            item.data?.data?.forEach {

                selectedGames.forEach { s ->
                    if (it.id == s.id) {
                        it.check = true
                    }
                }
                if (selectedGames.size >= maxSelectCount && !it.check) {
                    it.showCover = true
                }
            }
        }

        //首次加载游戏库
        if (i == gameListCode) {
            // Stored before the full-library request so that its pages can be filtered against it
            // and the header can show it.
            selectedLibrary = item.data
            // No requestCode is passed, so this answer takes the last branch, where pageNo decides
            // whether a new list is built.
            GGameMarketRequests.getGameLibrary(
                this,
                showLoading = true,
                status = "0,1,2",
                pageNo = pageNo,
                pageSize = pageSize
            )
        } else if (i == searchRequestCode) {
            val data = item.data?.data
            if (selectedGames.size in 1..maxSelectCount && data != null) {
                data.forEach {
                    selectedGames.forEach { s ->
                        if (s.id == it.id) {
                            it.check = true
                        }
                    }
                }
            }

            //当已选择数量达到上限，将默认显示蒙版
            if (selectedGames.size >= maxSelectCount && data != null) {
                data.forEach {
                    if (!it.check) {
                        it.showCover = true
                    }
                }
            }

            // A fresh adapter per response drops the previous results; an empty result shows the
            // search_game_empty layout.
            searchAdapter =
                MultiSelectGameAdapter(R.layout.multi_choose_game_item_view, item.data?.data)
            searchAdapter?.setOnItemClickListener { adapter, _, position ->
                onGameItemClick(
                    (adapter as MultiSelectGameAdapter).data[position] as GameLibraryBean.DataBean
                )
            }

            val emptyView = LayoutInflater.from(this).inflate(R.layout.search_game_empty, null)
            searchAdapter?.setEmptyView(emptyView)

            binding?.rvSearchResult?.adapter = searchAdapter

        } else {
            var data = item.data?.data
            //去掉最近游玩中已有的游戏
            if ((selectedLibrary?.data?.size ?: 0) > 0) {
                // Keeps only items whose id is absent from the recent list, so each game appears
                // either in the header or below it. With recent ids 3 and 7 and a page holding ids
                // 1 to 20, 18 items remain.
                item.data?.data?.let { list ->
                    data = list.filter { d ->
                        selectedLibrary?.data?.any { s -> s.id == d.id } != true
                    } as MutableList<GameLibraryBean.DataBean>
                }
            }

            // Page 1 builds the adapter and header from scratch; later pages are appended.
            if (pageNo == 1) {
                listAdapter = MultiSelectGameAdapter(R.layout.multi_choose_game_item_view, data)
                // The listener captures this first-page response, so onLoadMoreResult always
                // compares against its total.
                listAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    onLoadMoreResult(item)
                }
                listAdapter?.setOnItemClickListener { adapter, _, position ->
                    onGameItemClick(
                        (adapter as MultiSelectGameAdapter).data[position] as GameLibraryBean.DataBean
                    )
                }

                // The header holds the recent list and the section titles; with no recent games,
                // those parts keep their layout defaults.
                val header = LayoutInflater.from(this).inflate(R.layout.choose_game_header, null)
                //有最近游玩的游戏时显示最近游玩列表
                if ((selectedLibrary?.data?.size ?: 0) > 0) {
                    header.findViewById<TextView>(R.id.recent_play_title).visibility = View.VISIBLE
                    header.findViewById<TextView>(R.id.all_title).text = "其它游戏"
                    header.findViewById<RecyclerView>(R.id.recent_play_rv).apply {
                        visibility = View.VISIBLE
                        layoutManager = LinearLayoutManager(this.context)
                        setHasFixedSize(true)
                        // Shares selectedLibrary's list, so cover flags that onGameItemClick sets
                        // there show here after a notify.
                        recentAdapter = MultiSelectGameAdapter(
                            R.layout.multi_choose_game_item_view,
                            selectedLibrary?.data
                        )
                        recentAdapter?.setOnItemClickListener { adapter, _, position ->
                            onGameItemClick(
                                (adapter as MultiSelectGameAdapter).data[position] as GameLibraryBean.DataBean
                            )
                        }
                        adapter = recentAdapter
                    }
                }
                listAdapter?.let { header?.let { h -> listAdapter!!.setHeaderView(h) } }
                binding?.rvGameLibrary?.adapter = listAdapter

            } else {
                // Appends the filtered page and lets the load-more module ask again.
                data?.let { listAdapter?.addData(it) }
                listAdapter?.loadMoreModule?.loadMoreComplete()
            }
        }//end else
    }

    //处理加载更多的回调
    private fun onLoadMoreResult(item: ResponseItem<GameLibraryBean>?) {
        // Counts the loaded games as the list's items plus the recent ones filtered out of it, and
        // ends loading once that equals the first page's total. With a total of 45, 5 recent games
        // and 40 listed, loading ends and the footer is added; with 20 listed, the next page is
        // requested.
        val all = listAdapter?.data?.let { it.size + (selectedLibrary?.data?.size ?: 0) }
        if (all == item?.data?.total) {
            listAdapter?.loadMoreModule?.loadMoreEnd(true)
            // recycler_view only supplies layout parameters, since attachToRoot is false.
            listAdapter?.addFooterView(
                LayoutInflater.from(this).inflate(R.layout.footer_view_v5, recycler_view, false)
            )
        } else {
            // The request is untagged, so its answer returns to the last branch of
            // handleGameListResult and is appended, because pageNo is now above 1.
            ++pageNo
            GGameMarketRequests.getGameLibrary(
                this,
                showLoading = true,
                status = "0,1,2",
                pageNo = pageNo,
                pageSize = pageSize
            )
        }
    }

    //点击游戏时切换选中状态，达到5个时给未选中的游戏显示蒙版
    private fun onGameItemClick(b: GameLibraryBean.DataBean) {
        // A covered item means five are already picked, so the click only shows a toast. Otherwise
        // the item's flag is toggled in place, and any adapter holding this object sees the
        // change.
        if (b.showCover) {
            showToast("最多仅可选择5个游戏")
            return
        }
        b.check = !b.check

        if (b.check) {
            selectedGames.add(b)
        } else {
            selectedGames.remove(b)
        }

        // Exactly five covers every unchecked item in all three lists, and any other count clears
        // every cover, so picking a fifth game locks the rest and dropping to four unlocks them.
        // The limit is written as 5 here, in the confirm check and in the thumbnail panel, and as
        // maxSelectCount in handleGameListResult, so a change must touch each.
        if (selectedGames.size == 5) {
            // The recent list is walked through selectedLibrary, the same list recentAdapter
            // shows.
            if ((selectedLibrary?.data?.size ?: 0) > 0) {
                selectedLibrary?.data?.forEach {
                    if (!it.check) {
                        it.showCover = true
                    }
                }
                recentAdapter?.notifyDataSetChanged()
            }
            listAdapter?.data?.forEach {
                if (!it.check) {
                    it.showCover = true
                }
            }
            listAdapter?.notifyDataSetChanged()
            searchAdapter?.data?.forEach {
                if (!it.check) {
                    it.showCover = true
                }
            }
            searchAdapter?.notifyDataSetChanged()
        } else {
            if ((selectedLibrary?.data?.size ?: 0) > 0) {
                selectedLibrary?.data?.forEach {
                    if (it.showCover) {
                        it.showCover = false
                    }
                }
                recentAdapter?.notifyDataSetChanged()
            }
            listAdapter?.data?.forEach {
                if (it.showCover) {
                    it.showCover = false
                }
            }
            listAdapter?.notifyDataSetChanged()
            searchAdapter?.data?.forEach {
                if (it.showCover) {
                    it.showCover = false
                }
            }
            searchAdapter?.notifyDataSetChanged()
        }
        // Updates the thumbnails and the confirm button after every toggle.
        refreshSelectedPanel()
    }

    /**
     * MULTI_CHOOSE_GAME_KEY names the memory-cache entry that initView reads and confirm writes.
     */
    companion object Launcher {
        const val MULTI_CHOOSE_GAME_KEY = "multi_choose_game"
        const val MULTI_CHOOSE_ROOM_MODE_KEY = "multi_choose_room_mode"

        /**
         * 启动活动
         *
         * @param context 上下文环境
         */
        fun start(context: Context) {
            // Starts the screen with no extras; the selection comes in through the memory cache.
            context.startActivity(Intent(context, GBMultiChooseGameAct::class.java))
        }
    }

}
