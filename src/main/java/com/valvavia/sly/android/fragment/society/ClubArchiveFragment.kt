/*
 * Shows a paged list of club archives plus a separate search result list, and for each row either
 * launches its game or requests a share number when the row's button is tapped. Requests go
 * through ApiRequests with this fragment and a request id, and showArchiveList uses that id to
 * choose between rebuilding the search list and filling or extending the main list. pageIndex is
 * the shared paging state: refresh and reloadFirstPage reset it to 1, and load-more increments it.
 * A share request carries the row position and an optional search adapter, so onShareNoLoaded can
 * update that row and then reload the first page.
 */
package com.valvavia.sly.android.fragment.society

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.ClubArchiveAdapter
import com.valvavia.sly.android.bean.society.RowX
import com.valvavia.sly.android.bean.society.SocietyArchiveList
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.databinding.FragmentClubArchiveBinding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem

class ClubArchiveFragment : VbBaseFragment<FragmentClubArchiveBinding>() {

    companion object {
        /**
         * Rows per page of the main list; search requests ask for 100 instead.
         */
        const val PAGE_SIZE = 20
        const val REFRESH_REQUEST = 0x101
        const val SEARCH_REQUEST = 0x102
        /**
         * The only request id for which isLoadingEnable returns true, and it is used only by
         * requestShare.
         */
        const val LOADING_REQUEST = -3

        fun newInstance() : ClubArchiveFragment {
            return ClubArchiveFragment()
        }
    }

    private var archiveAdapter : ClubArchiveAdapter? = null
    /**
     * 1-based page of the main list, sent by loadList for every non-search request.
     */
    private var pageIndex : Int  = 1

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentClubArchiveBinding {
        return FragmentClubArchiveBinding.inflate(inflater, container, attachToRoot)
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()

        // Resetting to page 1 makes showArchiveList build a new adapter instead of appending.
        binding?.refreshLayout?.setOnRefreshListener {
            pageIndex = 1
            loadList(REFRESH_REQUEST)
        }

        binding?.etSearch?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each edit that leaves non-empty text sends a new search. Clearing the text only
            // swaps visibility back, so the main list keeps its current data.
            override fun afterTextChanged(s: Editable?) {
                val content = binding?.etSearch?.text

                if (TextUtils.isEmpty(content)) {
                    binding?.refreshLayout?.visibility = View.VISIBLE
                    binding?.searchRecyclerView?.visibility = View.GONE
                } else {
                    binding?.refreshLayout?.visibility = View.GONE
                    binding?.searchRecyclerView?.visibility = View.VISIBLE

                    loadList(SEARCH_REQUEST, 100, binding?.etSearch?.text.toString())
                }
            }

        })
    }

    override fun initData() {
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.searchRecyclerView?.layoutManager = LinearLayoutManager(context)
        // Default id 0 with pageIndex 1, so the result builds the main adapter.
        loadList()
    }

    /**
     * Search always asks for page 1, whatever pageIndex is, so searching leaves the main list's
     * paging alone. For example, with pageIndex 3 and the key "abc", the request is page 1, size
     * 100.
     */
    private fun loadList(requestId: Int = 0, pageSize: Int = PAGE_SIZE, searchKey: String? = null) {
        ApiRequests.loadArchiveList(this, if (requestId == SEARCH_REQUEST) 1 else pageIndex, pageSize, requestId, searchKey)
    }

    override fun end(requestId: Int) {
        super.end(requestId)

        // Only refresh requests stop the pull-to-refresh animation.
        if (requestId == REFRESH_REQUEST) {
            binding?.refreshLayout?.finishRefresh()
        }
    }


    fun showArchiveList(
        data: ResponseItem<SocietyArchiveList>?,
        requestId: Int
    ) {
        // Each search result replaces the search adapter and its listeners entirely.
        if (requestId == SEARCH_REQUEST) {
            val list = data?.data?.rows?.toMutableList()
            val searchAdapter = ClubArchiveAdapter(R.layout.club_archive_item_view, list)
            searchAdapter.addChildClickViewIds(R.id.btn_tv)
            searchAdapter.setOnItemChildClickListener { adapter, view, position ->
                if(view.id == R.id.btn_tv) {
                    val item = searchAdapter.data[position] as RowX

                    // Status 1 is the value onShareNoLoaded sets together with shareNo, so the
                    // launch below uses the row's shareNo. Any other status requests the share
                    // first.
                    if (item.status == 1) {
                        // 悬浮球中正在运行同一游戏且状态为 4 或 5 时，直接进入该游戏
                        val floatBean = GameFloatBallManager.getInstance().getGameFloatBean()
                        if (GameFloatBallManager.getInstance().isShowing()) {
                            if (floatBean?.onlineGame?.gameId == item.gameId) {
                                if (floatBean?.onlineGame?.status == 4) {
                                    GameManager.getInstance().launchGame(item.gameId, isReconnect = true)
                                    return@setOnItemChildClickListener
                                }
                                if (floatBean?.onlineGame?.status == 5) {
                                    GameManager.getInstance().launchGame(item.gameId, isReconnect = true)
                                    return@setOnItemChildClickListener
                                }
                            }
                        }
                        //保存archive_share_no
                        CacheMemoryStaticUtils.put("archive_share_no", item.shareNo)
                        GameManager.getInstance().launchGame(item.gameId, isGrandSon = true)
                    } else {
                        // Passing the search adapter lets onShareNoLoaded patch this row in place.
                        requestShare(item.id, item.ownerId, position, searchAdapter)
                    }
                }
            }


            val emptyView = LayoutInflater.from(context).inflate(R.layout.search_game_empty, null)
            searchAdapter?.setEmptyView(emptyView)
            binding?.searchRecyclerView?.adapter = searchAdapter
        } else {
            // On page 1 a fresh adapter is built and all listeners are attached again; later pages
            // only append rows.
            if (pageIndex == 1) {
                val list = data?.data?.rows?.toMutableList()
                archiveAdapter = ClubArchiveAdapter(R.layout.club_archive_item_view, list)
                archiveAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    val dataSize = archiveAdapter?.data?.size ?: 0
                    // totalRows comes from the page-1 response captured by this closure. With 45
                    // total and 40 loaded, pageIndex goes from 2 to 3 and the next page is
                    // requested; with 45 or more loaded, load-more ends.
                    val rowSize = data?.data?.totalRows ?: 0

                    if (dataSize >= rowSize) {
                        archiveAdapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        pageIndex ++;
                        loadList()
                    }
                }

                archiveAdapter?.addChildClickViewIds(R.id.btn_tv)
                archiveAdapter?.setOnItemChildClickListener { adapter, view, position ->
                    if(view.id == R.id.btn_tv) {
                        archiveAdapter?.data?.get(position)?.let {
                            if (it.status == 1) {
                                // 悬浮球中正在运行同一游戏且状态为 4 或 5 时，直接进入该游戏
                                val floatBean = GameFloatBallManager.getInstance().getGameFloatBean()
                                if (GameFloatBallManager.getInstance().isShowing()) {
                                    if (floatBean?.onlineGame?.gameId == it.gameId) {
                                        if (floatBean?.onlineGame?.status == 4) {
                                            GameManager.getInstance().launchGame(it.gameId, isReconnect = true)
                                            return@setOnItemChildClickListener
                                        }
                                        if (floatBean?.onlineGame?.status == 5) {
                                            GameManager.getInstance().launchGame(it.gameId, isReconnect = true)
                                            return@setOnItemChildClickListener
                                        }
                                    }
                                }
                                //保存archive_share_no
                                CacheMemoryStaticUtils.put("archive_share_no", it.shareNo)
                                GameManager.getInstance().launchGame(it.gameId, isGrandSon = true)
                            } else {
                                // No adapter is passed here, so onShareNoLoaded skips the row
                                // update and only reloads page 1.
                                requestShare(it.id, it.ownerId, position)
                            }
                        }
                    }
                }

                // Assumes the host activity is a BaseActivity.
                archiveAdapter?.setEmptyView((activity as BaseActivity).getEmptyViewWithDefaults(R.mipmap.empty_icon, "暂无存档记录"))
                binding?.recyclerView?.adapter = archiveAdapter
            } else {
                data?.data?.rows?.let {
                    archiveAdapter?.addData(it)
                }
                // Marks the load-more round finished so the next scroll to the end can trigger it
                // again.
                archiveAdapter?.loadMoreModule?.loadMoreComplete()
            }
         }
    }

    private fun requestShare(recordId: Int, id: Int, position: Int, searchAdapter: ClubArchiveAdapter? = null) {
        ApiRequests.loadArchive(this, recordId, id, position, LOADING_REQUEST, searchAdapter)
    }

    /**
     * Does nothing when the response or its data is null. Otherwise shareNo is read from the JSON
     * as a string and stored in the search row only if a search adapter was given, and the main
     * list is reloaded in both cases.
     */
    fun onShareNoLoaded(data: ResponseItem<JsonObject>?, position: Int, searchAdapter: ClubArchiveAdapter?) {
        data?.data?.let { shareData ->
            searchAdapter?.let {
                searchAdapter.data[position].status = 1
                searchAdapter.data[position].shareNo = shareData.get("shareNo").asString
                searchAdapter.notifyItemChanged(position)
            }

            reloadFirstPage()
        }
    }

    /**
     * Uses REFRESH_REQUEST so that end stops the refresh animation when the reload completes.
     */
    fun reloadFirstPage() {
        pageIndex = 1
        loadList(REFRESH_REQUEST)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only share requests enable loading; list and search requests return false.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId == LOADING_REQUEST
    }
}
