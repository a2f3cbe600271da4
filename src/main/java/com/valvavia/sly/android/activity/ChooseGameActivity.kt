/*
 * Lets the user pick a game from a paged list, a recently-played header or a search, then loads
 * their archives for that game and opens an archive chooser. initView requests recent games.
 * handleGameList routes each list response by its request code: the recent response is stored and
 * then triggers page one of the full list. Page one builds the adapter, with the recent games as
 * its header. Later pages are appended. Every item click stores the selected id and name and calls
 * requestArchives, and openArchiveChooser hands the archive result, with that stored selection, to
 * ChooseArchiveActivity.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.SelectGameAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.society.ArchiveBean
import com.valvavia.sly.android.databinding.ActivityChooseGameBinding
import com.valvavia.sly.android.http.ResponseItem

class ChooseGameActivity : VbBaseActivity<ActivityChooseGameBinding>() {
    var adapter: SelectGameAdapter? = null
    var recentGames: GameLibraryBean? = null
    /**
     * Page of the full list last requested. While it is 1, a full-list response builds a new
     * adapter; load-more increments it so later responses append.
     */
    var pageIndex = 1
    /**
     * Selection shared by all three click handlers and openArchiveChooser; it is set before
     * requestArchives so the launched chooser gets the same id as the archive request.
     */
    var selectedGameId = 0L
    var selectedGameName: String? = null

    override fun onPrepared() {
        super.onPrepared()
        binding?.searchEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // An empty query shows the full list again. Any other text issues a fresh search of up
            // to 100 results on every edit, so responses may arrive once per keystroke.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(binding?.searchEt?.text)) {
                    binding?.gameListRv?.visibility = View.VISIBLE
                    binding?.searchResultRv?.visibility = View.GONE
                } else {
                    binding?.gameListRv?.visibility = View.GONE
                    binding?.searchResultRv?.visibility = View.VISIBLE
                    ApiRequests.loadGames(this@ChooseGameActivity, binding?.searchEt?.text.toString(), isSearch = true, types = "0,1,2", page = 1, pageSize = 100, requestId = SEARCH_REQUEST_CODE)
                }
            }
        }
        )
    }

    override fun initView() {
        setUpToolbarWithDefaults(getString(R.string.choose_game), showDivider = true, showBack = true)
        binding?.gameListRv?.layoutManager = LinearLayoutManager(this)
        binding?.searchResultRv?.layoutManager = LinearLayoutManager(this)
        // Recently played games are loaded first; the full list follows in handleGameList
        ApiRequests.loadGames(this, showLoading = true, types = "0,1,2", isRecent = true, page = 1, pageSize = 10, requestId = RECENT_REQUEST_CODE)
    }

    fun handleGameList(res: ResponseItem<GameLibraryBean>?, requestCode: Int) {
        when (requestCode) {
            // Each search response replaces the search adapter outright, and its empty view
            // appears when the result list is null or empty.
            SEARCH_REQUEST_CODE -> {
                val list = res?.data?.data
                val searchAdapter = SelectGameAdapter(R.layout.choose_game_item_view, list)
                searchAdapter.setOnItemClickListener { adapter, view, position ->
                    val item: GameLibraryBean.DataBean = (adapter as SelectGameAdapter).data[position]
                    selectedGameId = item.id
                    this.selectedGameName = item.name
                    requestArchives()
                }
                val emptyView = LayoutInflater.from(this).inflate(R.layout.search_game_empty, null)
                searchAdapter.setEmptyView(emptyView)
                binding?.searchResultRv?.adapter = searchAdapter
            }
            // recentGames must be stored before the full list is requested, because page one's
            // header reads it.
            RECENT_REQUEST_CODE -> {
                recentGames = res?.data
                ApiRequests.loadGames(this, showLoading = true, types = "0,1,2", page = pageIndex, pageSize = PAGE_SIZE)
            }
            else -> if (pageIndex == 1) {
                val list = res?.data?.data
                adapter = SelectGameAdapter(R.layout.choose_game_item_view, list)
                // The listener captures the page-one response, so every later end check compares
                // against that first response's total.
                adapter?.loadMoreModule?.setOnLoadMoreListener { onLoadMoreRequested(res) }
                adapter?.setOnItemClickListener { adapter, view, position ->
                    val item: GameLibraryBean.DataBean = (adapter as SelectGameAdapter).data[position]
                    selectedGameId = item.id
                    this.selectedGameName = item.name
                    requestArchives()
                }
                val headView = LayoutInflater.from(this).inflate(R.layout.choose_game_header, null)
                // The header is always attached; its recent-games title and list become visible
                // only when at least one recent game was returned.
                val size = recentGames?.data?.size ?: 0
                if (size > 0) {
                    headView.findViewById<TextView>(R.id.recent_play_title).visibility = View.VISIBLE
                    val recentPlayRv = headView.findViewById<RecyclerView>(R.id.recent_play_rv)
                    recentPlayRv.visibility = View.VISIBLE
                    recentPlayRv.layoutManager = LinearLayoutManager(this)
                    recentPlayRv.setHasFixedSize(true)
                    val recentAdapter = SelectGameAdapter(R.layout.choose_game_item_view, recentGames?.data)
                    recentAdapter.setOnItemClickListener { adapter, view, position ->
                        val item: GameLibraryBean.DataBean = (adapter as SelectGameAdapter).data[position]
                        selectedGameId = item.id
                        this.selectedGameName = item.name
                        requestArchives()
                    }
                    recentPlayRv.adapter = recentAdapter
                }
                adapter?.setHeaderView(headView)
                binding?.gameListRv?.adapter = adapter
            } else {
                // A null page adds nothing, but loading is still marked complete so the list can
                // request again.
                res?.data?.data?.let { adapter?.addData(it) }
                adapter?.loadMoreModule?.loadMoreComplete()
            }
        }
    }

    fun requestArchives() {
        ApiRequests.loadMyArchiveForGame(this, selectedGameId, LOADING_REQUEST_ID)
    }

    fun openArchiveChooser(res: ResponseItem<ArrayList<ArchiveBean>>?) {
        res?.data?.let { ChooseArchiveActivity.launch(this, it, selectedGameId, selectedGameName) }
    }

    private fun onLoadMoreRequested(res: ResponseItem<GameLibraryBean>?) {
        // All games loaded once the adapter holds as many items as the server reports
        if (adapter?.data?.size == res?.data?.total) {
            adapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            pageIndex++
            ApiRequests.loadGames(this, showLoading = true, types = "0,1,2", page = pageIndex, pageSize = PAGE_SIZE)
        }
    }

    /**
     * Returns true only for the id that requestArchives passes, so only the archive request gets a
     * loading indicator through this check.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId == LOADING_REQUEST_ID
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityChooseGameBinding {
        return ActivityChooseGameBinding.inflate(inflater, container, true)
    }

    companion object {
        /**
         * Codes that handleGameList matches to tell search and recent responses apart; any other
         * code is treated as a full-list page.
         */
        const val SEARCH_REQUEST_CODE = 0x101
        const val RECENT_REQUEST_CODE = 0x102
        const val LOADING_REQUEST_ID = -2
        const val PAGE_SIZE = 20

        fun start(activity: Activity) {
            val intent = Intent(activity, ChooseGameActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
