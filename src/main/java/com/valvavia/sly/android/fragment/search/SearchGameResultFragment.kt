/*
 * Lists the games found for the keyword, `PAGE_SIZE` per page. `onSearch` resets `page` to 1 and
 * requests with code 0. The adapter's load-more listener bumps `page` and requests with
 * `REQUEST_MORE`. `handleGameResult` replaces the list and `appendGames` adds to it. Both end
 * loading once the rows shown reach the server's `total`.
 */
package com.valvavia.sly.android.fragment.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.SearchGameAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.databinding.FragmentSearchRecyclerViewBinding
import com.valvavia.sly.android.http.ResponseItem

/**
 * The games found for the keyword, a page at a time (page requests after the first use request
 * code 65536, which the callback routes to appendGames).
 */
open class SearchGameResultFragment : BaseSearchFragment<FragmentSearchRecyclerViewBinding>() {

    companion object {
        /**
         * Separates later pages from a fresh search, which uses request code 0.
         */
        const val REQUEST_MORE = 65536
        const val PAGE_SIZE = 20

        fun get() = SearchGameResultFragment()
    }

    /**
     * Reset to 1 by each new search and increased by load-more.
     */
    protected var page = 1

    protected val gameAdapter by lazy {
        SearchGameAdapter(R.layout.search_game_item_view, null, true).apply {
            setOnItemClickListener(gameClickListener)
            // `page` is increased before the request, so the answer is the next page.
            loadMoreModule.setOnLoadMoreListener {
                page++
                requestGames(REQUEST_MORE)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        FragmentSearchRecyclerViewBinding.inflate(inflater, container, attachToRoot)

    override fun initData() {
        binding?.searchUserView?.visibility = View.GONE
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = gameAdapter
        // Searches again with the stored keyword; an empty keyword requests nothing.
        onSearch(keyword)
    }

    override fun onSearch(keyword: String?) {
        // An empty or null keyword changes nothing, and the previous results stay.
        if (TextUtils.isEmpty(keyword)) return
        this.keyword = keyword
        page = 1
        requestGames(0)
    }

    /**
     * Open so a subclass can change how games are requested.
     */
    protected open fun requestGames(requestCode: Int) {
        ApiRequests.searchGameLibrary(this, page, PAGE_SIZE, keyword, requestCode = requestCode)
    }

    fun handleGameResult(item: ResponseItem<GameLibraryBean>?, requestType: Int) {
        // A failed answer clears the list.
        gameAdapter.setList(item?.data?.data)
        finishPage(item)
    }

    fun appendGames(item: ResponseItem<GameLibraryBean>?, requestType: Int) {
        // A null page adds nothing, but loading still finishes.
        item?.data?.data?.let { gameAdapter.addData(it) }
        finishPage(item)
    }

    private fun finishPage(item: ResponseItem<GameLibraryBean>?) {
        // With total 45, pages of 20 end loading once 45 rows are shown. A missing total counts as
        // 0 and ends loading at once.
        if (gameAdapter.data.size >= (item?.data?.total ?: 0)) {
            gameAdapter.loadMoreModule.loadMoreEnd(true)
        } else {
            gameAdapter.loadMoreModule.loadMoreComplete()
        }
    }
}
